/*
 * Stand-in for the SDK's own game server (pay.union.example, manage.union.example), which can't
 * be had here: a small HTTPS server on port 443 of this machine, started in-process by the tests
 * and the example. stubs/setup points the host names here and makes its certificate. Each reply
 * is computed from the request and the server's memory. See README.md.
 */
package example.union;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UnionServer {

	public static final int RATE = 10;
	private static HttpsServer https;
	private static volatile UnionServer current;

	/** Fields a test sets: init's is_switch, and the own-payment switch. */
	public volatile boolean isSwitch;
	public volatile boolean paySwitch;
	/** Milliseconds each reply waits, for a test of a slow server. */
	public volatile long delay;
	/** Statistics and error logs received: the API's name, then its form. */
	public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
	private final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	private final Map<String, Integer> balances = new ConcurrentHashMap<>();
	private int next = 10000;

	/** Binds port 443 once per JVM; each call starts over with an empty memory. */
	public static synchronized UnionServer start() throws Exception {
		if (https == null) {
			char[] pass = "changeit".toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(System.getProperty("user.home") + "/.union-example/server.p12")) {
				store.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", exchange -> current.handle(exchange));
			https.start();
		}
		current = new UnionServer();
		return current;
	}

	/** Adds to an app-store account's balance (in its coins). */
	public void credit(String openid, int coins) {
		balances.merge(openid, coins, Integer::sum);
	}

	/** Marks the order the game knows as gameOrder paid. */
	public void markPaid(String gameOrder) {
		for (Map<String, String> order : orders.values()) {
			if (gameOrder.equals(order.get("gameOrder"))) {
				order.put("paid", "1");
			}
		}
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int code = 200;
		try {
			Thread.sleep(delay);
			body = reply(path.substring(path.lastIndexOf('/') + 1), form).toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject reply(String api, Map<String, String> form) throws Exception {
		switch (api) {
		case "ApiInit.php":
			return ok(new JSONObject().put("is_switch", isSwitch ? 1 : 0));
		case "ApiLogin.php": {
			if (form.getOrDefault("gid", "").isEmpty()) {
				return fail("缺少游戏id");
			}
			String openid = form.getOrDefault("openid", "");
			Map<String, String> user = accounts.get(openid);
			boolean isNew = user == null;
			if (isNew) {
				user = new ConcurrentHashMap<>();
				String uid = String.valueOf(++next);
				user.put("uid", uid);
				user.put("account", "ry" + uid);
				user.put("password", UUID.randomUUID().toString().substring(0, 8));
				accounts.put(openid, user);
			}
			user.put("token", UUID.randomUUID().toString());
			return ok(new JSONObject().put("uid", user.get("uid")).put("token", user.get("token"))
					.put("account", user.get("account")).put("is_new", isNew ? 1 : 0));
		}
		case "ApiRegist.php": {
			Map<String, String> user = accounts.get(form.getOrDefault("openid", ""));
			if (user == null || !user.get("uid").equals(form.get("uid"))) {
				return fail("用户不存在");
			}
			return ok(new JSONObject(user)).put("flag", 1).put("url", "");
		}
		case "ApiLogout.php": {
			Map<String, String> user = userByToken(form);
			if (user == null) {
				return fail("登录已失效");
			}
			user.put("token", "");
			return ok("ok");
		}
		case "ApiService.php":
			return ok(new JSONObject().put("qq", "800" + form.getOrDefault("gid", "")).put("tel", "400-800-" + form.getOrDefault("gid", "")));
		case "ApiGetThPayCtl.php":
			return new JSONObject().put("status", paySwitch);
		case "ApiMobileMiniPay.php":
		case "ApiMobilePayUnion.php": {
			if (userByToken(form) == null) {
				return fail("登录已失效");
			}
			String number = "ZS" + (++next);
			Map<String, String> order = new ConcurrentHashMap<>();
			order.put("gameOrder", form.getOrDefault("gameOrder", ""));
			order.put("coins", String.valueOf(Math.round(Double.parseDouble(form.get("money")) * RATE)));
			order.put("paid", "0");
			orders.put(number, order);
			JSONObject info = new JSONObject().put("order", number).put("rate", String.valueOf(RATE));
			if (api.equals("ApiMobileMiniPay.php")) {
				info.put("appId", "wx" + form.get("gid")).put("userName", "gh_union" + form.get("gid"))
						.put("path", "pages/pay/index?order=" + number);
			}
			return ok(info);
		}
		case "ApiMobileGetMoneyYSDK.php": {
			Map<String, String> order = orders.get(form.getOrDefault("order", ""));
			int balance = balances.getOrDefault(form.getOrDefault("openid", ""), 0);
			return order == null ? fail("订单不存在")
					: ok(new JSONObject().put("state", balance >= Integer.parseInt(order.get("coins"))).put("balance", balance));
		}
		case "ApiMobilePayUnionYSDK3.php": {
			Map<String, String> order = orders.get(form.getOrDefault("order", ""));
			String openid = form.getOrDefault("openid", "");
			if (order == null) {
				return fail("订单不存在");
			}
			if (!"1".equals(order.get("paid"))) {
				int coins = Integer.parseInt(order.get("coins"));
				if (balances.getOrDefault(openid, 0) < coins) {
					return fail("余额不足");
				}
				balances.merge(openid, -coins, Integer::sum);
				order.put("paid", "1");
			}
			return ok("发货成功");
		}
		case "ApiPayStatus.php":
			for (Map<String, String> order : orders.values()) {
				if (order.get("gameOrder").equals(form.get("gameOrder"))) {
					return ok(order.get("paid"));
				}
			}
			return fail("订单不存在");
		default:
			form.put("api", api);
			logs.add(form);
			return ok("ok");
		}
	}

	private Map<String, String> userByToken(Map<String, String> form) {
		String token = form.getOrDefault("token", "");
		for (Map<String, String> user : accounts.values()) {
			if (!token.isEmpty() && token.equals(user.get("token"))) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject ok(Object info) throws Exception {
		return new JSONObject().put("status", true).put("info", info);
	}

	private static JSONObject fail(String info) throws Exception {
		return new JSONObject().put("status", false).put("info", info);
	}
}
