/*
 * Serves three GET endpoints under /documentation/v1 that return a documentation pane as JSON for
 * a dataspace, a dataset, or a data node inside a dataset. Each endpoint parses the dataspace key
 * from the path and builds a UIRequestInfo from the servlet request and the default repository. It
 * then resolves the dataspace through DataspaceHelper with the session context and hands the
 * result to DocumentationHelper, which builds the response. Only the dataspace endpoint also
 * checks the session's dataspace permissions before answering.
 */
package com.valbenia.x.ui.rest.documentation;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.boot.VM;
import com.onwbp.core.session.UIRequestInfo;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.HomeKey;
import com.valbenia.permissions.internal.AcfPermissionsManager;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.service.AccessPermission;
import com.valbenia.ui.focus.FunctionalCategory;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;
import com.valbenia.x.ui.rest.documentation.json.DocumentationResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;

@Path("/documentation/v1")
public class DocumentationService extends AbstractServiceWithSessionContext {
	public DocumentationService() {
	}

	public DocumentationService(SessionContext sessionContext) {
		super(sessionContext);
	}

	@GET
	@Path("/dataspace/{dataspace}")
	@Produces(MediaType.APPLICATION_JSON)
	public DocumentationResponse getDocumentationDataspace(@Context HttpServletRequest aRequest,
			@PathParam("dataspace") String aDataspaceKey, @QueryParam("functional") String aFunctionalCategory) {

		final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);

		final UIRequestInfo requestInfo = new UIRequestInfo(aRequest, VM.getDefaultRepository());

		final DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,
				getSessionContext());

		// Beyond the read-or-write lookup above, a dataspace whose access resolves to hidden is
		// refused with 403 Forbidden before any documentation is built.
		final AcfPermissionsManager permissions =
				((SessionImpl) this.getSession()).getPermissionsManager();
		final AccessPermission dataspaceAccess =
				permissions.getDataspacePermissions(dataspace).access();
		if (dataspaceAccess.isHidden()) {
			throw new ForbiddenException();
		}

		// Only the exact value "dataspace" in the functional query parameter selects the
		// dataspaces category. Any other value, or an absent parameter (null), falls back to the
		// data category.
		return DocumentationHelper.getDocumentationPaneForDataspace(requestInfo, dataspace,
				"dataspace".equals(aFunctionalCategory) ? FunctionalCategory.getDataSpaces()
						: FunctionalCategory.getData(),
				getSessionContext());
	}

	@GET
	@Path("/dataset/{dataspace}/{dataset}")
	@Produces(MediaType.APPLICATION_JSON)
	public DocumentationResponse getDocumentationDataset(@Context HttpServletRequest aRequest,
			@PathParam("dataspace") String aDataspaceKey, @PathParam("dataset") String aDatasetName) {

		final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);

		final UIRequestInfo requestInfo = new UIRequestInfo(aRequest, VM.getDefaultRepository());
		final DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,
				getSessionContext());

		// The dataset name is resolved inside the dataspace fetched just above, so the dataspace
		// lookup must come first.
		final Adaptation dataset = RESTParamHelper.getDataset(dataspace, aDatasetName);

		return DocumentationHelper.getDocumentationPaneForDataset(requestInfo, dataset, getSessionContext());
	}

	/**
	 * The steps template uses .+ so it matches the rest of the URI, slashes included, and JAX-RS
	 * hands it over as one PathSegment per segment.
	 */
	@GET
	@Path("/datanode/{dataspace}/{dataset}/{steps: .+}")
	@Produces(MediaType.APPLICATION_JSON)
	public DocumentationResponse getDocumentationDataNode(@Context HttpServletRequest aRequest,
			@PathParam("dataspace") String aDataspaceKey, @PathParam("dataset") String aDatasetName,
			@PathParam("steps") List<PathSegment> steps, @QueryParam("tabularView") boolean isTabularView) {

		final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);

		final UIRequestInfo requestInfo = new UIRequestInfo(aRequest, VM.getDefaultRepository());

		final DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,
				getSessionContext());
		final CfContent dataset = RESTParamHelper.getDataset(dataspace, aDatasetName);
		// Each segment's path, without matrix parameters, is joined back with a leading slash. For
		// example, segments "a" and "b" give "/a/b".
		StringBuilder stringBuilder = new StringBuilder();
		steps.forEach(step -> stringBuilder.append("/").append(step.getPath()));
		final String path = stringBuilder.toString();
		return DocumentationHelper.getDocumentationPaneForDataNode(requestInfo, dataset, path, isTabularView,
				getSessionContext());
	}

}
