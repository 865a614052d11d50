/*
 * Runs the app's HTTP layer against servers on 127.0.0.1. One is the shared stub backend, started
 * once for the class and put back to its seed before each test. The others are one-off servers
 * built inside single tests on free ports. Every outcome, whether a parsed envelope or a Volley
 * error, lands in the single answer slot, and the awaits pump the main looper until it fills, then
 * empty it. The tests cover how the response envelope is read and the server's account rules.
 */
package com.branedor.school.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.Volley;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.bean.FastJsonRequestSecond;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserLoginBean;
import com.branedor.school.bean.UserRegisterBean;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerProxyTest {
	/**
	 * Holds the one outstanding outcome. Both listeners write it and awaitAny takes it out, so a
	 * test must await each request before sending the next.
	 */
	private final AtomicReference<Object> answer = new AtomicReference<Object>();
	private final Listener<ResponseResult> listener = new Listener<ResponseResult>() {
		@Override
		public void onResponse(ResponseResult response) {
			answer.set(response);
		}
	};
	private final ErrorListener error = e -> answer.set(e);

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void resetServer() {
		// Each test starts from the seed; otherwise a phone registered in registeredPhoneLogsIn
		// would already be taken in later tests.
		StubServer.reset();
	}

	/** Idles the main looper, where Volley delivers, until the answer is there. */
	private ResponseResult await() throws InterruptedException {
		Object got = awaitAny();
		// A timeout (null) or a Volley error fails here, with the received object in the message.
		assertTrue("no envelope: " + got, got instanceof ResponseResult);
		return (ResponseResult) got;
	}

	private Object awaitAny() throws InterruptedException {
		// Gives up after 10 s and returns null. The 5 ms sleep lets Volley's network thread work
		// between idles of the main looper, where responses are delivered.
		long end = System.currentTimeMillis() + 10000;
		while (answer.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// getAndSet clears the slot, so a later await in the same test cannot see this answer
		// again.
		return answer.getAndSet(null);
	}

	/** A server of one answer on a free port: the body it is given, as UTF-8 text. */
	private static HttpServer tiny(Function<String, String> answer) throws IOException {
		// Port 0 lets the OS pick a free port, which callers read back with getAddress; the caller
		// must stop the server.
		HttpServer tiny = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tiny.createContext("/", ex -> {
			byte[] body = answer.apply(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		tiny.start();
		return tiny;
	}

	// ---- envelope rules (bean.FastJsonRequest)

	@Test
	public void successCarriesThePayload() throws Exception {
		ServerProxy.getCourceHotList("1", listener, error);
		ResponseResult r = await();
		assertEquals(0, r.getResult());
		List<CourceBean> hot = JSON.parseArray(r.getResponseResult(), CourceBean.class);
		assertFalse(hot.isEmpty());
		assertEquals(1, hot.get(0).getIsHot());
	}

	@Test
	public void positiveResultCarriesTheErrorText() throws Exception {
		ServerProxy.userLogin("13700000000", "123456", listener, error);
		ResponseResult r = await();
		assertEquals(1, r.getResult());
		// The stub's login refuses an unknown phone with result 1 and its not-registered text, and
		// the envelope must then carry no payload.
		assertEquals("该手机号未注册", r.getMessage());
		assertNull(r.getResponseResult());
	}

	@Test
	public void negativeResultIsReadAsMinusOne() throws Exception {
		// Unlike tiny, this server sends no Content-Type header.
		HttpServer tiny = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tiny.createContext("/", ex -> {
			byte[] body = "{\"result\":-5,\"message\":\"x\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		tiny.start();
		try {
			HttpUtils.getInstance().fastJsonResquest("http://127.0.0.1:" + tiny.getAddress().getPort() + "/",
					new HashMap<String, String>(), listener, error);
			ResponseResult r = await();
			// Any negative result, here -5, must read as -1 with no payload.
			assertEquals(-1, r.getResult());
			assertNull(r.getResponseResult());
		} finally {
			tiny.stop(0);
		}
	}

	@Test
	public void aBodyThatIsNotJsonIsAnError() throws Exception {
		HttpServer tiny = tiny(request -> "<html>busy</html>");
		// A queue of its own sends FastJsonRequestSecond directly, and stop in finally ends its
		// dispatcher threads.
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		try {
			queue.add(new FastJsonRequestSecond<ResponseResult>("http://127.0.0.1:" + tiny.getAddress().getPort() + "/",
					new HashMap<String, String>(), null, ResponseResult.class, listener, error));
			// An HTML body is not JSON, so the error listener gets a ParseError instead of an
			// envelope reaching the listener.
			assertTrue(awaitAny() instanceof ParseError);
		} finally {
			queue.stop();
			tiny.stop(0);
		}
	}

	@Test
	public void formValuesArriveAsGiven() throws Exception {
		HttpServer tiny = tiny(request -> {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : request.split("&")) {
				// Splitting on '&' and '=' is enough only if the client percent-encodes those
				// characters inside values. URLDecoder then turns '+' back into a space and %2B
				// into '+'.
				form.put(URLDecoder.decode(pair.split("=")[0], StandardCharsets.UTF_8), URLDecoder.decode(pair.split("=")[1], StandardCharsets.UTF_8));
			}
			return JSON.toJSONString(form);
		});
		try {
			HashMap<String, String> form = new HashMap<String, String>();
			form.put("sum", "50");
			// Space, '&', '=', '+' and non-ASCII text must all survive encoding by the client and
			// decoding by the server.
			form.put("note", "a b&c=d+e 充值");
			HttpUtils.getInstance().jsonRequestWithPost("http://127.0.0.1:" + tiny.getAddress().getPort() + "/", form, answer::set, error);
			// Both sides are parsed to JSON objects and compared as maps, so key order in the echo
			// does not matter.
			assertEquals(JSON.parseObject(JSON.toJSONString(form)), JSON.parseObject(awaitAny().toString()));
		} finally {
			tiny.stop(0);
		}
	}

	// ---- account rules of the server

	@Test
	public void registeredPhoneLogsIn() throws Exception {
		ServerProxy.userRegister("13722223333", "secret_1", listener, error);
		ResponseResult r = await();
		// The server's message is the assertion text, so a refusal shows its reason.
		assertEquals(r.getMessage(), 0, r.getResult());
		UserRegisterBean registered = JSON.parseObject(r.getResponseResult(), UserRegisterBean.class);
		assertTrue(registered.getId() > 0);

		ServerProxy.userLogin("13722223333", "secret_1", listener, error);
		r = await();
		assertEquals(r.getMessage(), 0, r.getResult());
		UserLoginBean user = JSON.parseObject(r.getResponseResult(), UserLoginBean.class);
		assertEquals(registered.getId(), user.getId());
		assertEquals("13722223333", user.getPhone());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// This phone must exist in the seed with another password; takenPhoneIsRefused relies on
		// the same phone.
		ServerProxy.userLogin("13800138000", "654321", listener, error);
		ResponseResult r = await();
		assertEquals(1, r.getResult());
		assertNotNull(r.getMessage());
	}

	@Test
	public void takenPhoneIsRefused() throws Exception {
		// The stub checks format first, so the password must be 6 to 20 letters, digits or
		// underscores to reach the taken-phone check.
		ServerProxy.userRegister("13800138000", "another1", listener, error);
		ResponseResult r = await();
		assertEquals(1, r.getResult());
		assertEquals("该手机号已注册", r.getMessage());
	}
}
