// Stand-in for the host's display policy of a session: labels, descriptions and profiles in the session's locale.
package com.onwbp.base.text;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.bean.LabelDescription;
import com.valbenia.cce.cache.dataset.DstDataset;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.Profile;
import com.onwbp.boot.VM;
import com.valbenia.service.UserReference;
import com.valbenia.service.directory.DirectoryHandler;
import com.valbenia.ui.service.definition.UsdService;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Comparator;

public class DisplayPolicyImpl extends DisplayPolicy
{
	private final SessionImpl session;

	public DisplayPolicyImpl(final SessionImpl aSession)
	{
		super(aSession.getLocale());
		this.session = aSession;
	}

	/** A policy for a locale alone, outside any session. */
	public DisplayPolicyImpl(final java.util.Locale aLocale)
	{
		super(aLocale);
		this.session = null;
	}

	public String getAdaptationLabelOrName(final Adaptation anAdaptation)
	{
		return anAdaptation.getLabelOrName(getLocale());
	}

	public String getAdaptationHomeLabelOrName(final AdaptationHome aHome)
	{
		final LabelDescription.LocalizedDocumentation documentation = ((DspDataspace) aHome).getDocumentation().get(getLocale());
		return documentation == null || documentation.getLabel() == null ? aHome.getKey().getName() : documentation.getLabel();
	}

	public String getAdaptationHomeDescription(final AdaptationHome aHome)
	{
		final LabelDescription.LocalizedDocumentation documentation = ((DspDataspace) aHome).getDocumentation().get(getLocale());
		return documentation == null ? null : documentation.getDescription();
	}

	public String getAdaptationDescription(final Adaptation anAdaptation)
	{
		return anAdaptation.getDescription(getLocale());
	}

	public String getAdaptationReference(final Adaptation anAdaptation)
	{
		return anAdaptation.getAdaptationName().getStringName();
	}

	public String formatTypeDate(final Date aDate)
	{
		return new SimpleDateFormat(new FormattingPolicy(getLocale()).getDateFormat().getPatternString(), getLocale()).format(aDate);
	}

	public String formatTypeTime(final Date aDate)
	{
		return new SimpleDateFormat(new FormattingPolicy(getLocale()).getTimeFormat().getPatternString(), getLocale()).format(aDate);
	}

	/** A user by the directory's display name, a role by its name. */
	public String formatProfile(final Profile aProfile)
	{
		if (aProfile instanceof UserReference)
			return (this.session != null ? this.session.getDirectory() : DirectoryHandler.getInstance(VM.getDefaultRepository())).displayUserWithSalutation((UserReference) aProfile, getLocale());
		return aProfile.format().substring(1);
	}

	public String getServiceLabel(final UsdService aService)
	{
		return aService.getLabel() == null ? aService.getServiceKey().format() : aService.getLabel().formatMessage(getLocale());
	}

	public String getServiceDescription(final UsdService aService)
	{
		return aService.getDescription() == null ? null : aService.getDescription().formatMessage(getLocale());
	}

	/** A date and time in the locale's date-time format. */
	public String formatTypeDateTime(final Date aDate)
	{
		return new SimpleDateFormat(new FormattingPolicy(getLocale()).getDateTimeFormat().getPatternString(), getLocale()).format(aDate);
	}

	public String formatValue(final Object aValue)
	{
		return aValue == null ? "" : aValue.toString();
	}

	public Comparator<DstDataset> getComparatorByAdaptationLabel()
	{
		final Collator collator = Collator.getInstance(getLocale());
		return (a, b) -> collator.compare(a.getAdaptation().getLabelOrName(getLocale()), b.getAdaptation().getLabelOrName(getLocale()));
	}
}
