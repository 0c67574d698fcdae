/*
 * Generates binding types from the schema of one dataset through a REST POST and returns the list
 * of generated type names. The dataspace and dataset are parsed from the path and resolved through
 * the read-or-write-permission helper. The dataset's schema and home are then handed to a
 * binding-generation unit of work, which runs under the current session. The outcome is read from
 * that unit's procedure result once it has run.
 */
package com.valbenia.x.ui.rest.userservice.dataset.generatebindings;

import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.UowXsBindingGenerate;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.service.ProcedureResult;
import com.valbenia.x.ui.rest.dataset.DatasetHelper;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;

import java.util.List;

import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

@Path("/userservice/dataset/generatebindings/{dataspace}/{dataset}")
public class GenerateBindingsService extends AbstractServiceWithSessionContext
{
	@POST
	public List<String> generateBindings(@PathParam("dataspace") String aDataspaceKey, @PathParam("dataset") String aDatasetName)
	{

		final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceKey);
		final AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
		final DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, this.getSessionContext());
		final CfContent dataset = DatasetHelper.getDataset(dataspace, datasetName, false, this.getSession());

		// The schema is set before execute, which receives the session and the dataset's home, and
		// the procedure result is read only after execute returns.
		final UowXsBindingGenerate action = new UowXsBindingGenerate();
		action.setSchema(dataset.getSchema());
		action.execute((SessionImpl) this.getSession(), dataset.getHome());
		final ProcedureResult procedureResult = action.getProcedureResult();
		// A failure becomes HTTP 500 with the full exception message in the user's locale;
		// otherwise the type list collected by the action is returned.
		if (procedureResult.hasFailed()) {
			final String message = procedureResult.getExceptionFullMessage(this.getLocale());
			throw new InternalServerErrorException(message);
		}

		return action.getGeneratedTypes();
	}
}
