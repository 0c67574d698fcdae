/*
 * Serves a JSON GET endpoint that reports how many validation messages of each severity a dataset
 * has. It resolves the dataspace through a read-or-write permission check, loads the named
 * dataset, and reads the dataset's validation summary. If validation has at least partly run, the
 * counts and the schema's message threshold are copied into the response. A dataset that is not
 * found ends in an internal server error.
 */
package com.valbenia.x.ui.rest.dataset;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.validation.ExtendedValidationSummary;
import com.valbenia.i18n.EndUserCommonMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.InternalApplicationExceptionFactory;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.x.ui.rest.dataset.json.DatasetValidationQuantitiesResponse;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Service that gives information about the validation status of a dataset.
 */
@Path("/datasetValidation/v1")
public class DatasetValidationService extends AbstractServiceWithSessionContext
{
	/**
	 * Returns the validation quantity of a dataset defined with a name and dataspace.
	 *
	 * @param aDataspaceName Name of the dataspace that contains the dataset
	 * @param aDatasetName Name of the dataset
	 */
	@GET
	@Path("/checkValidationQuantities/{dataspace}/{dataset}")
	@Produces(MediaType.APPLICATION_JSON)
	public DatasetValidationQuantitiesResponse checkValidationQuantities(@PathParam("dataspace") String aDataspaceName,
																		 @PathParam("dataset") String aDatasetName)
	{
		HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
		AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey,
				getSessionContext());
		// The dataset name is parsed only after the dataspace check, so an inaccessible dataspace
		// fails before the name is looked at.
		AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
		CfContent instance = DatasetHelper.getDataset(dataspace, datasetName, true, getSession());

		// A null from the helper is routed to the error branch below rather than dereferenced.
		if(instance != null)
		{
			ExtendedValidationSummary summary = instance.getDataset().vfrSummary();
			// A dataset with no validation run at all gets no counts, so zeros are never reported
			// for work that has not happened.
			if(!summary.hasBeenPartiallyValidated())
			{
				// Validation not started: return 204 no content
				return null;
			}

			DatasetValidationQuantitiesResponse result = new DatasetValidationQuantitiesResponse();
			result.fatalQty = summary.countFatals();
			result.errorQty = summary.countErrors();
			result.warningQty = summary.countWarnings();
			result.infoQty = summary.countInfos();

			// The threshold comes from the schema's validation properties, not from the summary,
			// so it is the same for every dataset of that schema.
			result.validationMessagesThreshold =  instance.getSchema().getValidationProperties().getValidationMessageThreshold();

			return result;
		}
		else
		{
			// A missing dataset is reported with status 500 and a generic failure message, not
			// 404.
			throw InternalApplicationExceptionFactory.create(
					Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(),
					EndUserCommonMessages.get_Rest_Failure_Reason_Other(null));
		}
	}
}
