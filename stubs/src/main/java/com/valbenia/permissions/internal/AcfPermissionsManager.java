// Stand-in for the host's permissions of a session's user on dataspaces, datasets and nodes. The rules are kept in the
// repository (CfRepository.getPermissionRules), one per line: "<profile> <right> <dataspace>[/<dataset>[<path>]]",
// where the profile is a formatted profile (Ualice, Radministrator) or *, the right is hidden, read, write or
// refuse:<action> (create, createChild, duplicate, delete), and the dataset may be *. A target @<area> names a global
// area (dataspaces, workflow, dataModels, workflowModels, dataServices, administration). Where several rules apply,
// the most restrictive wins; without a rule, access is read-write.
package com.valbenia.permissions.internal;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.Profile;

public final class AcfPermissionsManager
{
	private final SessionImpl session;

	public AcfPermissionsManager(final SessionImpl aSession)
	{
		this.session = aSession;
	}

	SessionImpl getSession()
	{
		return this.session;
	}

	public DataspacePermissions getDataspacePermissions(final AdaptationHome aHome)
	{
		return new DataspacePermissions(access(aHome.getKey().format(), null, null));
	}

	public AcfDatasetPermissions getDatasetPermissions(final Adaptation aDataset)
	{
		return new AcfDatasetPermissions(this, (CfContent) aDataset);
	}

	AccessPermission getNodeAccess(final CfContent aDataset, final SchemaNode aNode)
	{
		return access(aDataset.getHome().getKey().format(), aDataset.getAdaptationName().getStringName(), ((TNode) aNode).getPathInSchema());
	}

	/** The access to a dataspace, to one of its datasets (with a name), or to a node of it (with a path). */
	public AccessPermission access(final String aDataspace, final String aDataset, final Path aNodePath)
	{
		AccessPermission access = AccessPermission.READ_WRITE;
		for (final String[] rule : getRules())
		{
			if (rule[1].startsWith("refuse:") || !appliesTo(rule[2], aDataspace, aDataset, aNodePath))
				continue;
			access = access.min("hidden".equals(rule[1]) ? AccessPermission.HIDDEN : "read".equals(rule[1]) ? AccessPermission.READ_ONLY : AccessPermission.READ_WRITE);
		}
		return access;
	}

	/** Whether a rule refuses this action on the dataspace, or on the dataset when one is named. */
	public boolean isActionRefused(final String anAction, final String aDataspace, final String aDataset)
	{
		for (final String[] rule : getRules())
			if (rule[1].equals("refuse:" + anAction) && appliesTo(rule[2], aDataspace, aDataset, null))
				return true;
		return false;
	}

	/** The rules of the user's profiles, each split into profile, right and target. */
	private Iterable<String[]> getRules()
	{
		final java.util.List<String[]> rules = new java.util.ArrayList<>();
		for (final String line : ((CfRepository) this.session.getRepository()).getPermissionRules())
		{
			final String[] rule = line.trim().split("\\s+");
			if (rule.length == 3 && isUserIn(rule[0]))
				rules.add(rule);
		}
		return rules;
	}

	private boolean isUserIn(final String aProfile)
	{
		if ("*".equals(aProfile))
			return true;
		if (this.session.getUserReference() == null)
			return false;
		if (aProfile.equals(this.session.getUserReference().format()))
			return true;
		return aProfile.equals(Profile.ADMINISTRATOR.format()) && this.session.isUserInRole(Profile.ADMINISTRATOR);
	}

	/**
	 * A target names a dataspace, "dataspace/dataset" or "dataspace/dataset/node/path". A dataspace target applies to
	 * its datasets and nodes, a dataset target to the dataset and its nodes, a node target to that node and below.
	 */
	private static boolean appliesTo(final String aTarget, final String aDataspace, final String aDataset, final Path aNodePath)
	{
		final String[] parts = aTarget.split("/", 3);
		if (!parts[0].equals(aDataspace))
			return false;
		if (parts.length == 1)
			return true;
		if (aDataset == null || !(parts[1].equals("*") || parts[1].equals(aDataset)))
			return false;
		return parts.length == 2 || aNodePath != null && aNodePath.startsWith(Path.parse("/" + parts[2]));
	}

	public static final class DataspacePermissions
	{
		private final AccessPermission access;

		DataspacePermissions(final AccessPermission anAccess)
		{
			this.access = anAccess;
		}

		public AccessPermission access()
		{
			return this.access;
		}
	}
}
