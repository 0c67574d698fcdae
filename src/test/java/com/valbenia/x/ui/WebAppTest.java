package com.valbenia.x.ui;

import com.onwbp.adaptation.CfContent;
import com.onwbp.boot.VM;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.Json;
import javax.json.JsonObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/** Starts the real webapp once, in-process, on a free loopback port, and calls it as a client does. */
public abstract class WebAppTest
{
	protected static final String CONTEXT_PATH = "/ui";

	private static Server server;
	protected static WebAppContext webApp;
	protected static String baseUrl;

	private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();

	protected WebAppTest()
	{
		start();
	}

	private static synchronized void start()
	{
		if (server != null)
			return;
		try
		{
			server = new Server();
			final ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(0);
			server.addConnector(connector);
			webApp = new WebAppContext("src/main/webapp", CONTEXT_PATH);
			webApp.setParentLoaderPriority(true);
			server.setHandler(webApp);
			server.start();
			baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + CONTEXT_PATH;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	protected static HttpResponse<String> send(final HttpRequest.Builder aRequest) throws IOException, InterruptedException
	{
		return CLIENT.send(aRequest.build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpRequest.Builder request(final String aPath, final String aToken)
	{
		final HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(baseUrl + aPath));
		return aToken == null ? builder : builder.header("Authorization", "Token " + aToken);
	}

	protected static HttpResponse<String> get(final String aPath, final String aToken) throws IOException, InterruptedException
	{
		return send(request(aPath, aToken).GET());
	}

	protected static HttpResponse<String> post(final String aPath, final String aJson, final String aToken) throws IOException, InterruptedException
	{
		return send(request(aPath, aToken).header("Content-Type", "application/json").POST(aJson == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(aJson)));
	}

	protected static JsonObject json(final HttpResponse<String> aResponse)
	{
		return Json.createReader(new StringReader(aResponse.body())).readObject();
	}

	/** The value of a string field of a JSON answer. */
	protected static String field(final String aJson, final String aName)
	{
		final Matcher matcher = Pattern.compile("\"" + aName + "\"\\s*:\\s*\"([^\"]*)\"").matcher(aJson);
		return matcher.find() ? matcher.group(1) : null;
	}

	/** Adds a user to the directory, password = login, with these settings ("email", "x@y", ...). */
	protected static void addUser(final String aLogin, final String... someSettings)
	{
		final Map<String, String> settings = new HashMap<>();
		settings.put("directory.users", aLogin);
		settings.put("directory.user." + aLogin + ".password", aLogin);
		for (int i = 0; i < someSettings.length; i += 2)
			settings.put("directory.user." + aLogin + "." + someSettings[i], someSettings[i + 1]);
		DirectoryDefault.seed((CfContent) DirectoryDefaultHomeSpec.getDedicatedBranch(VM.getDefaultRepository()).findAdaptationOrNull(DirectoryDefaultHomeSpec.INSTANCE), settings::get);
	}

	protected static String signIn(final String aLogin, final String aPassword) throws IOException, InterruptedException
	{
		final HttpResponse<String> response = post("/rest/authentication/v1/token/create", "{\"login\":\"" + aLogin + "\",\"password\":\"" + aPassword + "\"}", null);
		if (response.statusCode() != 200)
			throw new IllegalStateException("Sign-in of " + aLogin + " answered " + response.statusCode());
		return field(response.body(), "accessToken");
	}
}
