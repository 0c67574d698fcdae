// Part of the host stand-in: compiles an XSD, with the documents it includes, into a Schema. Groups come from complex
// types, fields from simple types; xs:documentation gives labels (the label on its first line, the description after);
// xs:appinfo may hold <table primaryKeys="./a ./b"/>, <category>C</category>, <defaultView hidden="true"
// expanded="true"/>, <history profile="P"/> on a table, and, on the root element, <validation messageThreshold="N"/>,
// <bindings package="p"/> and <replication unit="U" refresh="onDemand"/>.
// Problems go to the compiler's report: an unreadable document is fatal, an unknown type or a bad table an error,
// an ignored attribute a warning. Simple types may restrict their base with facets; appinfo may also hold
// <autoIncrement/>, <function xpath="..."/> (a computed value) and <inherit from="/path"/>.
package com.onwbp.base.schema.definition;

import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.validation.RootCompiler;
import com.valbenia.schema.Path;
import com.valbenia.schema.info.SchemaFacet;
import com.valbenia.service.ValidationReportItemSubject;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class XsdCompiler
{
	private static final String XS = XMLConstants.W3C_XML_SCHEMA_NS_URI;
	private static final Set<String> SIMPLE_TYPES = Set.of("string", "boolean", "int", "integer", "decimal", "date", "dateTime", "time");

	private final Schema schema;
	private final Map<String, Element> complexTypes = new HashMap<>();
	/** The document of each named complex type, whose compiler reports the problems inside it. */
	private final Map<Element, RootCompiler> typeDocuments = new HashMap<>();
	private final Map<String, Element> simpleTypes = new HashMap<>();
	private RootCompiler document;

	private XsdCompiler(final Schema aSchema)
	{
		this.schema = aSchema;
	}

	static Schema compile(final SchemaName aName)
	{
		final Schema schema = new Schema(aName);
		final XsdCompiler compiler = new XsdCompiler(schema);
		final Element root = compiler.read(aName.getLocation(), aName.toString());
		if (root != null)
			compiler.compileDocument(root);
		return schema;
	}

	/** The document's xs:schema element, with its own compiler; null, after a fatal problem, when it cannot be read. */
	private Element read(final URI aLocation, final String aLabel)
	{
		this.document = new RootCompiler(aLabel);
		this.schema.compiler.getRootCompilers().add(this.document);
		try (InputStream in = aLocation.toURL().openStream())
		{
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(in).getDocumentElement();
		}
		catch (Exception e)
		{
			report(Severity.FATAL, "Cannot read the data model " + aLabel + ": " + e.getMessage(), null);
			return null;
		}
	}

	private void report(final Severity aSeverity, final String aMessage, final TNode aNode)
	{
		final NodeSubject subject = aNode == null ? null : new NodeSubject(aNode.getPathInSchema());
		this.schema.compiler.getReport().add(aSeverity, UserMessage.createInfo(aMessage), subject);
		this.document.getReport().add(aSeverity, UserMessage.createInfo(aMessage), subject);
	}

	/** Reads the types of the documents that this one includes, each with its own compiler. */
	private void include(final Element aSchemaElement, final URI aLocation)
	{
		for (final Element include : children(aSchemaElement, "include"))
		{
			final URI location = aLocation.resolve(include.getAttribute("schemaLocation"));
			final RootCompiler including = this.document;
			final Element included = read(location, location.toString());
			if (included != null)
			{
				include(included, location);
				readTypes(included);
			}
			this.document = including;
		}
	}

	private Element readTypes(final Element aSchemaElement)
	{
		Element rootElement = null;
		// Only the first top-level xs:element becomes the data model's root, and later global
		// elements are skipped, although XML Schema lets any global element be a document root.
		// Top-level xs:import, xs:group and xs:attributeGroup are not read here.
		for (final Element child : children(aSchemaElement, null))
		{
			if (child.getLocalName().equals("complexType"))
			{
				this.complexTypes.put(child.getAttribute("name"), child);
				this.typeDocuments.put(child, this.document);
			}
			else if (child.getLocalName().equals("simpleType"))
				this.simpleTypes.put(child.getAttribute("name"), child);
			else if (child.getLocalName().equals("element") && rootElement == null)
				rootElement = child;
		}
		return rootElement;
	}

	private void compileDocument(final Element aSchemaElement)
	{
		final RootCompiler main = this.document;
		include(aSchemaElement, this.schema.getSchemaName().getLocation());
		this.document = main;
		final Element rootElement = readTypes(aSchemaElement);
		if (rootElement == null)
			return;
		this.schema.rootNode = compileElement(rootElement, this.schema.topNode);
		final Element validation = appinfo(rootElement, "validation");
		if (validation != null)
			this.schema.validationMessageThreshold = Integer.parseInt(validation.getAttribute("messageThreshold"));
		final Element replication = appinfo(rootElement, "replication");
		if (replication != null && "onDemand".equals(replication.getAttribute("refresh")))
			this.schema.replicationUnitsOnDemand.add(replication.getAttribute("unit"));
		final Element bindings = appinfo(rootElement, "bindings");
		if (bindings != null)
			this.schema.bindingsPackage = bindings.getAttribute("package");
	}

	private TNode compileElement(final Element anElement, final TNode aParent)
	{
		final String name = anElement.getAttribute("name");
		final TNodeChild node;
		try
		{
			node = new TNodeChild(this.schema, aParent, aParent.getPathInSchema().add(Path.parse(name).getSteps()[0]));
		}
		catch (RuntimeException e)
		{
			report(Severity.ERROR, "Invalid element name '" + name + "'.", aParent);
			return null;
		}
		aParent.children.add(node);
		node.minOccurs = anElement.hasAttribute("minOccurs") ? Integer.parseInt(anElement.getAttribute("minOccurs")) : 1;
		final String max = anElement.getAttribute("maxOccurs");
		node.maxOccurs = max.isEmpty() ? 1 : "unbounded".equals(max) ? Integer.MAX_VALUE : Integer.parseInt(max);
		node.defaultValue = anElement.hasAttribute("default") ? anElement.getAttribute("default") : null;
		readAnnotation(anElement, node);

		Element complexType = first(anElement, "complexType");
		final String typeName = localName(anElement.getAttribute("type"));
		if (complexType == null && !typeName.isEmpty())
		{
			if (SIMPLE_TYPES.contains(typeName))
				node.type = new SimpleType(typeName);
			else if (this.simpleTypes.containsKey(typeName))
				readSimpleType(this.simpleTypes.get(typeName), node);
			else if (this.complexTypes.containsKey(typeName))
				complexType = this.complexTypes.get(typeName);
			else
				report(Severity.ERROR, "Unknown type '" + typeName + "'.", node);
		}
		else if (complexType == null)
		{
			// An element with neither a type attribute nor an inline type gets xs:string here,
			// whereas XML Schema gives it xs:anyType.
			final Element simpleType = first(anElement, "simpleType");
			if (simpleType == null)
				node.type = new SimpleType("string");
			else
				readSimpleType(simpleType, node);
		}
		if (complexType != null)
		{
			final RootCompiler using = this.document;
			this.document = this.typeDocuments.getOrDefault(complexType, using);
			// Only elements directly inside a top-level sequence, choice or all are read. Nested
			// model groups and xs:complexContent or xs:simpleContent derivations give no children
			// here, unlike XML Schema.
			for (final Element group : children(complexType, null))
			{
				if (group.getLocalName().equals("attribute"))
					report(Severity.WARNING, "The attribute '" + group.getAttribute("name") + "' is ignored: a data model holds elements only.", node);
				for (final Element child : children(group, "element"))
					compileElement(child, node);
			}
			this.document = using;
		}
		final Element table = appinfo(anElement, "table");
		if (table != null)
		{
			node.isTable = true;
			this.schema.hasTablesWithHistory |= appinfo(anElement, "history") != null;
			for (final String key : table.getAttribute("primaryKeys").trim().split("\\s+"))
				if (!key.isEmpty())
					node.primaryKeys.add(Path.parse(key));
			if (complexType == null || node.primaryKeys.isEmpty())
				report(Severity.ERROR, "A table needs a complex type and primary keys.", node);
		}
		return node;
	}

	private void readAnnotation(final Element anElement, final TNode aNode)
	{
		final Element annotation = first(anElement, "annotation");
		if (annotation == null)
			return;
		for (final Element documentation : children(annotation, "documentation"))
		{
			final String lang = documentation.getAttributeNS(XMLConstants.XML_NS_URI, "lang");
			final String[] lines = documentation.getTextContent().trim().split("\\R", 2);
			aNode.documentation.put(lang.isEmpty() ? Locale.ENGLISH : Locale.forLanguageTag(lang), new String[] { lines[0].trim(), lines.length > 1 ? lines[1].trim() : null });
		}
		aNode.isAutoIncrement = appinfo(anElement, "autoIncrement") != null;
		final Element function = appinfo(anElement, "function");
		aNode.computationXPath = function == null ? null : function.getAttribute("xpath");
		final Element inherit = appinfo(anElement, "inherit");
		aNode.inheritedFrom = inherit == null ? null : Path.parse(inherit.getAttribute("from"));
		final Element history = appinfo(anElement, "history");
		aNode.historyProfile = history == null ? null : history.hasAttribute("profile") ? history.getAttribute("profile") : "default";
		final Element category = appinfo(anElement, "category");
		aNode.category = category == null ? null : category.getTextContent().trim();
		final Element view = appinfo(anElement, "defaultView");
		aNode.isHidden = view != null && Boolean.parseBoolean(view.getAttribute("hidden"));
		aNode.isExpanded = view != null && Boolean.parseBoolean(view.getAttribute("expanded"));
	}

	/** A node of the data model as the subject of a problem: schema:///path. */
	private static final class NodeSubject implements ValidationReportItemSubject
	{
		private final Path path;

		NodeSubject(final Path aPath)
		{
			this.path = aPath;
		}

		@Override
		public String toString()
		{
			return "schema://" + this.path.format();
		}
	}

	private static Element appinfo(final Element anElement, final String aName)
	{
		final Element annotation = first(anElement, "annotation");
		final Element appinfo = annotation == null ? null : first(annotation, "appinfo");
		if (appinfo == null)
			return null;
		for (Node child = appinfo.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element && aName.equals(child.getLocalName() == null ? child.getNodeName() : child.getLocalName()))
				return (Element) child;
		return null;
	}

	private static final Map<String, String> FACETS = Map.of("minInclusive", "Minimum: ", "maxInclusive", "Maximum: ", "minExclusive", "Greater than ", "maxExclusive", "Less than ",
			"minLength", "Minimum length: ", "maxLength", "Maximum length: ", "length", "Length: ", "pattern", "Pattern: ", "totalDigits", "Total digits: ", "fractionDigits", "Fraction digits: ");

	/** The base type of a simple type's restriction and its facets; enumerations make one facet of allowed values. */
	private void readSimpleType(final Element aSimpleType, final TNode aNode)
	{
		final Element restriction = first(aSimpleType, "restriction");
		// A simple type built with xs:list or xs:union instead of xs:restriction becomes a plain
		// string here, whereas XML Schema gives its values list or union meaning.
		aNode.type = new SimpleType(restriction == null ? "string" : localName(restriction.getAttribute("base")));
		if (restriction == null)
			return;
		final java.util.List<String> allowed = new java.util.ArrayList<>();
		for (final Element facet : children(restriction, null))
		{
			if (facet.getLocalName().equals("enumeration"))
				allowed.add(facet.getAttribute("value"));
			else if (FACETS.containsKey(facet.getLocalName()))
				aNode.facets.add(new SchemaFacet(FACETS.get(facet.getLocalName()) + facet.getAttribute("value")));
		}
		if (!allowed.isEmpty())
			aNode.facets.add(new SchemaFacet("Allowed values: " + String.join(", ", allowed)));
	}

	private static String localName(final String aQualifiedName)
	{
		// Drops the prefix without resolving its namespace, so "xs:string" and "other:string" both
		// give "string". XML Schema instead resolves a type's QName by the namespace bound to its
		// prefix.
		return aQualifiedName.substring(aQualifiedName.indexOf(':') + 1);
	}

	private static Element first(final Element aParent, final String aLocalName)
	{
		final List<Element> found = children(aParent, aLocalName);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The XML Schema child elements, of this local name when one is given. */
	private static List<Element> children(final Element aParent, final String aLocalName)
	{
		final List<Element> found = new java.util.ArrayList<>();
		for (Node child = aParent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element && XS.equals(child.getNamespaceURI()) && (aLocalName == null || aLocalName.equals(child.getLocalName())))
				found.add((Element) child);
		return found;
	}
}
