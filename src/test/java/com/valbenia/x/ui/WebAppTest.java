/*
 * Test base that runs the webapp from src/main/webapp in an embedded Jetty server inside the test
 * JVM and calls it over HTTP on the loopback interface. The first test instance starts the server
 * and fills the shared static fields webApp and baseUrl. The helpers request, get, post and send
 * build on baseUrl, and signIn turns a login into the token that request puts in the Authorization
 * header. Other helpers act on the default repository directly: addUser seeds the directory,
 * createSalesDataspace builds shared test data once, and withRules puts permission rules in force
 * for one action.
 */
package com.valbenia.x.ui;

import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.UowCfCreateInstance;
import com.onwbp.base.schema.definition.SchemaName;
import com.onwbp.base.text.bean.LabelDescription;
import com.onwbp.boot.VM;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.HomeKey;
import com.valbenia.service.directory.DirectoryDefault;
import com.valbenia.service.directory.DirectoryDefaultHomeSpec;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
	/**
	 * Every URL the helpers build starts with this context path, and Jetty mounts the webapp under
	 * it.
	 */
	protected static final String CONTEXT_PATH = "/ui";

	private static Server server;
	protected static WebAppContext webApp;
	protected static String baseUrl;

	/**
	 * Redirects are not followed, so a test sees a 3xx status exactly as the server sent it.
	 */
	private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();

	/**
	 * JUnit builds an instance before each test method, so each test reaches start; only the first
	 * call does any work.
	 */
	protected WebAppTest()
	{
		start();
	}

	/**
	 * Synchronized together with the null check, so concurrent test classes start at most one
	 * server.
	 */
	private static synchronized void start()
	{
		// The field is private and nothing here resets it, so later test classes reuse the same
		// server and share its state.
		if (server != null)
			return;
		try
		{
			server = new Server();
			final ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			// Port 0 asks the system for any free port; the real port is known only after start.
			connector.setPort(0);
			server.addConnector(connector);
			webApp = new WebAppContext("src/main/webapp", CONTEXT_PATH);
			// The parent class loader is searched first, so the webapp runs against the same
			// classes and static state, such as VM's default repository, that the tests touch
			// directly.
			webApp.setParentLoaderPriority(true);
			server.setHandler(webApp);
			server.start();
			// The port is read back from the connector after start; with port 41234 chosen,
			// baseUrl is the loopback address, that port and /ui.
			baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + CONTEXT_PATH;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	protected static HttpResponse<String> send(final HttpRequest.Builder aRequest) throws IOException, InterruptedException
	{
		// The whole body is read as a string, and error statuses are returned rather than thrown,
		// so tests can assert on 4xx and 5xx directly.
		return CLIENT.send(aRequest.build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpRequest.Builder request(final String aPath, final String aToken)
	{
		// aPath is appended as given, so it must start with a slash and already be URL-encoded;
		// URI.create throws on a space or another illegal character.
		final HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(baseUrl + aPath));
		// A null token sends no Authorization header, which is how the unauthenticated endpoints
		// are called.
		return aToken == null ? builder : builder.header("Authorization", "Token " + aToken);
	}

	protected static HttpResponse<String> get(final String aPath, final String aToken) throws IOException, InterruptedException
	{
		return send(request(aPath, aToken).GET());
	}

	protected static HttpResponse<String> post(final String aPath, final String aJson, final String aToken) throws IOException, InterruptedException
	{
		// The JSON content type is set even when aJson is null, in which case the body is empty.
		return send(request(aPath, aToken).header("Content-Type", "application/json").POST(aJson == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(aJson)));
	}

	/** The JSON answer; an array or a value comes wrapped as {"value": ...}. */
	protected static JsonObject json(final HttpResponse<String> aResponse)
	{
		// Wrapping the body in {"value": ...} lets one parser read any JSON value. When that value
		// is an object, the body is parsed again on its own, so object answers are read by their
		// own keys and arrays or scalars by "value". For example, [1,2] comes back as
		// {"value":[1,2]}, and {"ok":true} comes back unchanged. The body must hold exactly one
		// JSON value; an empty body does not parse.
		return Json.createReader(new StringReader("{\"value\":" + aResponse.body() + "}")).readObject().get("value") instanceof JsonObject
				? Json.createReader(new StringReader(aResponse.body())).readObject()
				: Json.createReader(new StringReader("{\"value\":" + aResponse.body() + "}")).readObject();
	}

	/** The value of a string field of a JSON answer. */
	protected static String field(final String aJson, final String aName)
	{
		// The first match anywhere in the text wins, even one nested deep in the JSON. aName is
		// used as a regex fragment, and the captured value stops at the first double quote. A
		// missing field or a non-string value gives null.
		final Matcher matcher = Pattern.compile("\"" + aName + "\"\\s*:\\s*\"([^\"]*)\"").matcher(aJson);
		return matcher.find() ? matcher.group(1) : null;
	}

	/** Adds a user to the directory, password = login, with these settings ("email", "x@y", ...). */
	protected static void addUser(final String aLogin, final String... someSettings)
	{
		// someSettings are read as key and value pairs; an odd count makes the last key read past
		// the end of the array. For example, addUser("dave", "passwordMustChange", "true") yields
		// directory.users=dave, directory.user.dave.password=dave and
		// directory.user.dave.passwordMustChange=true.
		final Map<String, String> settings = new HashMap<>();
		settings.put("directory.users", aLogin);
		settings.put("directory.user." + aLogin + ".password", aLogin);
		for (int i = 0; i < someSettings.length; i += 2)
			settings.put("directory.user." + aLogin + "." + someSettings[i], someSettings[i + 1]);
		// settings::get serves as the lookup, so any key not set above reads as null.
		DirectoryDefault.seed((CfContent) DirectoryDefaultHomeSpec.getDedicatedBranch(VM.getDefaultRepository()).findAdaptationOrNull(DirectoryDefaultHomeSpec.INSTANCE), settings::get);
	}

	/** The dataspace Bsales: catalog (Catalog) with its child catalog_1, archive (Archive), broken (a model with errors). */
	protected static synchronized void createSalesDataspace()
	{
		final CfRepository repository = (CfRepository) VM.getDefaultRepository();
		// Checking for the dataspace first makes the call idempotent across test classes, and
		// synchronization stops two callers from both seeing it missing.
		if (repository.lookupHome(SALES) != null)
			return;
		final DspDataspace sales = repository.createHome(SALES);
		createDataset(sales, "catalog", "catalog", null, "Catalog");
		// catalog_1 is given no model of its own and is created under catalog as its parent.
		createDataset(sales, "catalog_1", null, "catalog", "Summer catalog");
		createDataset(sales, "archive", "catalog", null, "Archive");
		createDataset(sales, "broken", "broken", null, "Broken");
	}

	/**
	 * Although declared after its first use in the text, this static final field is set during
	 * class initialization, before any method can run.
	 */
	protected static final HomeKey SALES = HomeKey.forBranchName("sales");

	private static void createDataset(final DspDataspace aHome, final String aName, final String aModel, final String aParent, final String aLabel)
	{
		final UowCfCreateInstance create = new UowCfCreateInstance();
		if (aModel != null)
			create.setSchemaRoot(SchemaName.forSchemaLocation(null, WebAppTest.class.getResource("/models/" + aModel + ".xsd").toString()));
		if (aParent != null)
			create.setParentName(AdaptationReference.forPersistentName(aParent));
		create.setRequestedName(AdaptationReference.forPersistentName(aName));
		final LabelDescription documentation = new LabelDescription();
		// The description is derived from the label, so "Summer catalog" gives "The summer
		// catalog".
		documentation.setLocalizedDocumentations(Locale.ENGLISH, aLabel, "The " + aLabel.toLowerCase(Locale.ENGLISH));
		create.setLocalizedDocumentation(documentation);
		create.execute(SessionImpl.createSessionForSystem(VM.getDefaultRepository()), aHome);
		// A failed procedure does not throw by itself, so its exception is rethrown here to stop
		// the test setup.
		if (create.getProcedureResult().hasFailed())
			throw new IllegalStateException(create.getProcedureResult().getException());
	}

	/** Runs the action with these permission rules in force. */
	protected static void withRules(final Action anAction, final String... someRules) throws Exception
	{
		// The rules go into the list the repository returns and come out in finally, so they are
		// removed even when an assertion in the action fails. removeAll drops every equal entry,
		// including one that was already present before the call.
		final List<String> rules = ((CfRepository) VM.getDefaultRepository()).getPermissionRules();
		rules.addAll(List.of(someRules));
		try
		{
			anAction.run();
		}
		finally
		{
			rules.removeAll(List.of(someRules));
		}
	}

	protected interface Action
	{
		void run() throws Exception;
	}

	protected static String signIn(final String aLogin, final String aPassword) throws IOException, InterruptedException
	{
		// Login and password are spliced into the JSON without escaping, so they must contain no
		// quote or backslash. Any status other than 200 fails the calling test, with the login and
		// the status in the message.
		final HttpResponse<String> response = post("/rest/authentication/v1/token/create", "{\"login\":\"" + aLogin + "\",\"password\":\"" + aPassword + "\"}", null);
		if (response.statusCode() != 200)
			throw new IllegalStateException("Sign-in of " + aLogin + " answered " + response.statusCode());
		// Returns null if the answer has no string accessToken field.
		return field(response.body(), "accessToken");
	}
}
