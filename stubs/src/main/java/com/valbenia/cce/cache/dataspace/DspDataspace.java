// Stand-in for the host's dataspace: its documentation, creator, creation time, open state and datasets by name.
package com.valbenia.cce.cache.dataspace;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.text.UserMessageRef;
import com.onwbp.base.text.bean.LabelDescription;
import com.valbenia.instance.HomeKey;
import com.valbenia.service.OperationException;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class DspDataspace implements AdaptationHome
{
	/** A dataset name starts with a letter or '_' and holds only letters, digits, '_', '-' and '.'. */
	private static final Pattern DATASET_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.-]*");

	private final HomeKey key;
	private final Map<AdaptationName, CfContent> datasets = new LinkedHashMap<>();
	private final LabelDescription documentation = new LabelDescription();
	private final Date timeOfCreation = new Date();
	private Date timeOfLastChange = new Date(0);
	private UserReference creator;
	private final Profile owner = Profile.ADMINISTRATOR;
	private boolean isOpen = true;
	private boolean isChildMergePolicyEnsureValidation;
	private final RtaStatusBean statusBean = new RtaStatusBean();

	public DspDataspace(final HomeKey aKey)
	{
		this.key = aKey;
	}

	@Override
	public HomeKey getKey()
	{
		return this.key;
	}

	public LabelDescription getDocumentation()
	{
		return this.documentation;
	}

	public UserReference getCreator()
	{
		return this.creator;
	}

	public void setCreator(final UserReference aCreator)
	{
		this.creator = aCreator;
	}

	public Date getCreationDate()
	{
		return this.timeOfCreation;
	}

	/** The last change of the dataspace's datasets; before its creation when there has been none. */
	public Date getTerminationDate()
	{
		return this.timeOfLastChange;
	}

	public void touch()
	{
		this.timeOfLastChange = new Date();
	}

	public String getLabelOrName(final Locale aLocale)
	{
		final LabelDescription.LocalizedDocumentation documentation = this.documentation.get(aLocale);
		return documentation == null || documentation.getLabel() == null ? this.key.getName() : documentation.getLabel();
	}

	public String getDescription(final Locale aLocale)
	{
		final LabelDescription.LocalizedDocumentation documentation = this.documentation.get(aLocale);
		return documentation == null ? null : documentation.getDescription();
	}

	@Override
	public boolean isOpen()
	{
		return this.isOpen;
	}

	/** Closes the dataspace, by this profile, now. */
	public void close(final Profile aProfile)
	{
		this.isOpen = false;
		this.statusBean.setStatusProfile(aProfile);
		touch();
	}

	public Profile getOwner()
	{
		return this.owner;
	}

	/** The Reference dataspace, root of all the others. */
	public boolean isBranchReference()
	{
		return this.key.equals(HomeKey.forBranchName("Reference"));
	}

	/** A history purge marks the status bean; none is run by this stand-in. */
	public boolean isMarkedForHistoryPurge()
	{
		return this.statusBean.getHistoryPurge() != null;
	}

	public boolean isChildMergePolicyEnsureValidation()
	{
		return this.isChildMergePolicyEnsureValidation;
	}

	public void setChildMergePolicyEnsureValidation(final boolean isEnsuringValidation)
	{
		this.isChildMergePolicyEnsureValidation = isEnsuringValidation;
	}

	public RtaStatusBean getStatusBean()
	{
		return this.statusBean;
	}

	@Override
	public synchronized CfContent findAdaptationOrNull(final AdaptationName aName)
	{
		return this.datasets.get(aName);
	}

	public synchronized List<CfContent> getDatasets()
	{
		return new ArrayList<>(this.datasets.values());
	}

	/** A dataset of a data model, validated on creation; a malformed or taken name fails. */
	public synchronized CfContent createDataset(final AdaptationReference aName, final Schema aSchema, final CfContent aParent, final Profile anOwner, final LabelDescription aDocumentation,
			final Session aSession) throws OperationException
	{
		final String name = aName.getStringName() == null ? "" : aName.getStringName();
		if (!DATASET_NAME.matcher(name).matches())
			throw new OperationException(new UserMessageRef("com.valbenia.i18n.DataMessages", "Dataset_Name_Invalid", name));
		if (this.datasets.containsKey(aName))
			throw new OperationException("The dataset name '" + aName.getStringName() + "' is already used in dataspace " + this.key.getName() + ".");
		final CfContent dataset = new CfContent(this, aName, aSchema, aParent, anOwner, aDocumentation, aSession.getUserReference());
		this.datasets.put(aName, dataset);
		dataset.validate();
		touch();
		return dataset;
	}

	/** Removes a dataset; one with children only when recursive, its children first. */
	public synchronized void deleteDataset(final AdaptationName aName, final boolean isRecursive) throws OperationException
	{
		final CfContent dataset = this.datasets.get(aName);
		if (dataset == null)
			throw new OperationException("The dataset '" + aName.getStringName() + "' does not exist.");
		if (dataset.hasChildren() && !isRecursive)
			throw new OperationException("The dataset '" + aName.getStringName() + "' has children.");
		for (final CfContent child : dataset.getChildren())
			deleteDataset(child.getDatasetReference(), true);
		this.datasets.remove(aName);
		touch();
		if (dataset.getParentContent() != null)
			dataset.getParentContent().removeChild(dataset);
	}
}
