/*
 * Serves the dataset duplication dialog over REST: a GET on /init gathers what the form needs, and
 * a POST on /duplicate performs the copy. Both methods parse the dataspace and dataset from the
 * path and look the dataspace up through the read-or-write-permission helper. Both then check the
 * session's duplicate permission on the source dataset before doing any work. The init answer
 * offers the session's locales, the owner profiles with the current owner's value, and the source
 * documentation with each label prefixed by a localized copy prefix. The client sends back a name,
 * an owner and per-locale documentation, which duplicate converts into platform types before
 * calling the duplication helper.
 */
package com.valbenia.x.ui.rest.userservice.dataset.duplicate;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationBridge;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.base.text.DisplayPolicy;
import com.onwbp.base.text.DisplayPolicyImpl;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.text.bean.LabelDescription;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.i18n.manager.CommonMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.InternalApplicationExceptionFactory;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.rest.internal.util.RESTTypeHelper;
import com.valbenia.service.ProcedureResult;
import com.valbenia.service.Profile;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.service.directory.ProfileListContextBridge;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;
import com.valbenia.x.ui.rest.dataset.DatasetHelper;
import com.valbenia.x.ui.rest.dataspace.DataspaceHelper;
import com.valbenia.x.ui.rest.userservice.dataset.duplicate.json.DuplicateDatasetContentDto;
import com.valbenia.x.ui.rest.userservice.dataset.duplicate.json.DuplicateDatasetInitDto;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Class-level path template; the {dataspace} and {dataset} segments feed the path parameters of
 * both endpoints.
 */
@Path("/userservice/dataset/duplicate/{dataspace}/{dataset}")
public class DuplicateDatasetService extends AbstractServiceWithSessionContext
{
	@GET
	@Path(value = "/init")
	@Produces(MediaType.APPLICATION_JSON)
	public DuplicateDatasetInitDto init(@PathParam("dataspace") String aDataspaceName, @PathParam("dataset") String aDatasetName)
	{
		// Path segments are parsed into typed keys first, so every later lookup works on a HomeKey
		// and an AdaptationName rather than raw strings.
		final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
		final AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
		final DspDataspace dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, this.getSessionContext());
		final CfContent dataset = DatasetHelper.getDataset(dataspace, datasetName, true, this.getSession());
		// A source dataset with a severe error is refused with HTTP 403 instead of being offered
		// for duplication.
		if (dataset.hasSevereError()) {
			throw new ForbiddenException();
		}
		// The cast to SessionImpl gives access to the permission object here and to the display
		// policy further down.
		final SessionImpl session = (SessionImpl) this.getSession();
		final SessionPermissionsImpl permissions = session.getPermissionsImpl();
		// Permission is checked per dataset; if the duplicate action is not enabled, the call ends
		// with HTTP 403 before any data is gathered.
		if (!permissions.getInstanceActionPermissionToCreateDuplicate(dataset).isEnabled()) {
			throw new ForbiddenException();
		}

		// The directory's profile list supplies the owner choices offered in the dialog.
		final DirectoryHandler directoryHandler = DirectoryHandler.getInstance(this.getRepository());
		@SuppressWarnings("deprecation")
		final List<Profile> profiles = directoryHandler.getProfiles(ProfileListContextBridge.getForOwningAdaptation());

		final DuplicateDatasetInitDto result = new DuplicateDatasetInitDto();

		final Locale userLocale = this.getLocale();

		// Each session locale becomes a value/label pair: the value is its language tag, for
		// example "fr-FR", and the label is its display name in the user's locale, for example
		// "French (France)" for an English user.
		result.locales = this.getSessionContext()
				.getLocales()
				.stream()
				.map(locale -> {
					final DuplicateDatasetInitDto.LabelledValue<String> labelledValue = new DuplicateDatasetInitDto.LabelledValue<>();
					labelledValue.value = locale.toLanguageTag();
					labelledValue.label = locale.getDisplayName(userLocale);
					return labelledValue;
				})
				.collect(Collectors.toList());

		// The prefix depends only on the user locale, so it is formatted once and reused for every
		// documentation entry.
		final String prefix = CommonMessages.get_Copy_Prefix_Label().formatMessage(userLocale);

		final LabelDescription headerDocumentation = dataset.getDataset().getDocumentation();
		// Without documentation the answer carries an empty map rather than null.
		if (headerDocumentation == null) {
			result.localizedDocumentation = Collections.emptyMap();
		} else {
			// Entries are keyed by language tag; if two entries yield the same tag,
			// Collectors.toMap throws IllegalStateException.
			result.localizedDocumentation = headerDocumentation
					.getLocalizedDocumentations()
					.stream()
					.collect(Collectors.toMap(doc -> doc.getLocale().toLanguageTag(), doc -> {
						final String label = doc.getLabel();
						final LabelDescriptionDto dto = new LabelDescriptionDto();
						// With a prefix P and the label "Customers", the proposed label is "P
						// Customers"; a null label stays null rather than becoming "P null".
						dto.label = label != null ? prefix + " " + label : null;
						dto.description = doc.getDescription();
						return dto;
					}));
		}

		// Uses the same format() form as the enumeration values, so the current owner can be
		// matched against the list. A dataset without owner leaves no value.
		result.datasetOwnerValue = dataset.getOwner() != null ? dataset.getOwner().format() : null;
		result.datasetOwnerEnumeration = profiles.stream()
				.map(this::mapProfile)
				.collect(Collectors.toList());

		final DisplayPolicy displayPolicy = session.getDisplayPolicy();
		// The label of the source dataset together with its reference, as formatted by the
		// session's display policy.
		result.originalLabel = displayPolicy.getAdaptationLabelAndReference(dataset);

		return result;
	}

	/**
	 * The value uses Profile.format(), the form compared with datasetOwnerValue and parsed back by
	 * RESTTypeHelper.parseProfile in duplicate; the label is the display policy's user-facing form
	 * of the profile.
	 */
	private DuplicateDatasetInitDto.LabelledValue<String> mapProfile(final Profile aProfile)
	{
		final SessionImpl session = (SessionImpl) this.getSession();
		final DisplayPolicyImpl displayPolicy = session.getDisplayPolicy();
		final DuplicateDatasetInitDto.LabelledValue<String> result = new DuplicateDatasetInitDto.LabelledValue<>();
		result.value = aProfile.format();
		result.label = displayPolicy.formatProfile(aProfile);
		return result;
	}

	/**
	 * The method returns void, so a successful duplication answers with HTTP 204 and no body.
	 */
	@POST
	@Path("/duplicate")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public void duplicate(@PathParam("dataspace") String aDataspaceName, @PathParam("dataset") String aDatasetName,
			DuplicateDatasetContentDto content)
	{
		final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspaceName);
		final AdaptationName datasetName = RESTParamHelper.getDatasetName(aDatasetName);
		// The owner and the new name from the request body go through the same parsers as path
		// parameters, so a malformed value is rejected before the dataset is even looked up.
		final Profile duplicateProfile = RESTTypeHelper.parseProfile(content.owner);
		final AdaptationName duplicateName = RESTParamHelper.getDatasetName(content.name);
		final AdaptationHome dataspace = DataspaceHelper.getDataspaceWithReadOrWritePermission(dataspaceKey, this.getSessionContext());

		final LabelDescription localizedDocumentation = this.getLocalizedDocumentation(content.localizedDocumentation);

		final Adaptation dataset = DatasetHelper.getDataset(dataspace, datasetName, true, this.getSession());

		final SessionImpl session = (SessionImpl) this.getSession();
		final SessionPermissionsImpl permissions = session.getPermissionsImpl();
		if (!permissions.getInstanceActionPermissionToCreateDuplicate(dataset).isEnabled()) {
			throw new ForbiddenException();
		}

		// The source is passed as CfContent and the new name as an AdaptationReference, together
		// with the chosen owner and the converted documentation.
		final ProcedureResult procedureResult = DatasetHelper.duplicateDataset(this.getSession(), AdaptationBridge.toCfContent(dataset),
				(AdaptationReference) duplicateName,
				duplicateProfile, localizedDocumentation);
		// A failed procedure becomes HTTP 422 carrying its full exception message, localized for
		// the user, as an info-level user message.
		if (procedureResult.hasFailed()) {
			final String message = procedureResult.getExceptionFullMessage(this.getLocale());
			throw InternalApplicationExceptionFactory.create(422, UserMessage.createInfo(message));
		}
	}

	/**
	 * Each map key is parsed with Locale.forLanguageTag, for example "en-US" gives English (United
	 * States), and its label and description are stored for that locale in a new LabelDescription.
	 */
	private LabelDescription getLocalizedDocumentation(final Map<String, LabelDescriptionDto> localizedDocumentation)
	{
		final LabelDescription result = new LabelDescription();
		localizedDocumentation.forEach((localeKey, description) -> {
			final Locale locale = Locale.forLanguageTag(localeKey);
			result.setLocalizedDocumentations(locale, description.label, description.description);
		});
		return result;
	}
}
