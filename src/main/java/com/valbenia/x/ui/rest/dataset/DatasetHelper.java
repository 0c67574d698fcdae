package com.valbenia.x.ui.rest.dataset;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationBridge;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.SessionPermissionsImpl;
import com.onwbp.adaptation.UnitOfWork;
import com.onwbp.adaptation.UowCfCopy;
import com.onwbp.adaptation.UowCfCreateInstance;
import com.onwbp.adaptation.UowCfProcedure;
import com.onwbp.base.schema.definition.SchemaName;
import com.onwbp.base.text.bean.LabelDescription;
import com.onwbp.boot.VM;
import com.valbenia.cce.cache.dataset.DstDataset;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.dma.DmaHomeSpec;
import com.valbenia.i18n.EndUserCommonMessages;
import com.valbenia.instance.RepositoryConstants;
import com.valbenia.permissions.internal.AcfDatasetPermissions;
import com.valbenia.rest.InternalApplicationExceptionFactory;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.service.ActionType;
import com.valbenia.service.OperationException;
import com.valbenia.service.ProcedureContext;
import com.valbenia.service.ProcedureResult;
import com.valbenia.service.Procedure_BuiltIn;
import com.valbenia.service.Profile;
import com.valbenia.service.Session;

import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.core.Response;

/**
 * Helper methods to create and delete or duplicate a dataset.
 */
public final class DatasetHelper
{

   /**
    * Only static helpers live here; the private constructor prevents instances.
    */
   private DatasetHelper() {}

   /**
    * Get the dataset by its name. Fails with a "not found" error if the dataset doesn't exist,
    * or with a "forbidden" error if it is not accessible.
    * @param aDataspace the dataspace
    * @param aDatasetName the dataset name
    * @param checkChildren consider the tree structure (children datasets) of a dataset. Otherwise,
    *           only the status are checked.
    * @param aSession the session
    * @return the dataset
    */
   public static CfContent getDataset(
      AdaptationHome aDataspace,
      AdaptationName aDatasetName,
      boolean checkChildren,
      Session aSession)
   {
      // An unknown name yields null rather than an exception; it is turned into a 404 just below.
      final Adaptation dataset = aDataspace.findAdaptationOrNull(aDatasetName);

      if (dataset == null)
      {
         throw InternalApplicationExceptionFactory.create(
            Response.Status.NOT_FOUND.getStatusCode(),
            EndUserCommonMessages.get_Rest_Dataset_NotExist(aDatasetName.getStringName()));
      }

      // The session must be a SessionImpl, since the cast throws ClassCastException for any other
      // Session.
      final AcfDatasetPermissions datasetPermissions =
         ((SessionImpl) aSession).getPermissionsManager().getDatasetPermissions(dataset);

      boolean isDatasetAvailable;
      // With checkChildren the dataset must be fully expandable. Otherwise it only needs to be not
      // hidden.
      if (checkChildren)
      {
         // to be able to access all the children, it needs to be expandable entirely
         isDatasetAvailable = datasetPermissions.isExpandable();
      }
      else
      {
         isDatasetAvailable = !datasetPermissions.access().isHidden();
      }

      // Existence is checked before permissions, so an unknown name gives 404 and an existing but
      // unavailable dataset gives 403.
      if (!isDatasetAvailable)
      {
         throw InternalApplicationExceptionFactory.create(
            Response.Status.FORBIDDEN.getStatusCode(),
            EndUserCommonMessages.get_Rest_Dataset_NotAllowed(aDatasetName.getStringName()));
      }

      // Every Adaptation returned by the lookup is assumed to be a CfContent.
      return (CfContent) dataset;
   }

   /**
    * Delete a dataset.
    * @param aSession the session
    * @param aDataset the dataset to delete
    * @return the result of the action
    */
   static ProcedureResult deleteDataset(Session aSession, CfContent aDataset)
   {
      // The delete runs in the dataset's own home, not in a dataspace chosen by the caller.
      final UnitOfWork procedure =
         getProcedureDeleteDataset(aDataset.getDataset().getReference());
      procedure.execute((SessionImpl) aSession, aDataset.getHome());
      return procedure.getProcedureResult();
   }

   /**
    * Get a procedure that can delete a dataset.
    *
    * @param aReference reference of the dataset
    * @return a procedure that can delete a dataset
    */
   private static UnitOfWork getProcedureDeleteDataset(final AdaptationReference aReference)
   {
      return new UowCfProcedure(new Procedure_BuiltIn()
      {

         @SuppressWarnings("boxing")
         @Override
         public void execute(ProcedureContext aContext)
            throws Exception
         {
            // History is enabled so the removal is recorded, and the execution information names
            // the dataset being removed.
            aContext.setHistoryActivation(true);
            aContext.setExecutionInformation("Removing adaptation " + aReference.getStringName());
            // The false flag requests a non-recursive delete of this single reference.
            aContext.doDelete(aReference, /* recursive */ false);
         }

         /**
          * @see com.valbenia.service.Procedure_BuiltIn#getBuiltInActionName()
          */
         @Override
         public ActionType getBuiltInActionName()
         {
            // Tags this built-in procedure as a dataset delete action.
            return ActionType.getDataSetDelete();
         }

      });
   }

   /**
    * Duplicate a dataset.
    * @param session the session
    * @param datasetToDuplicate the dataset to duplicate
    * @param requestedName the dataset name
    * @param owner the owner profile
    * @param localizedDocumentation the dataset label & description
    * @return the result of the action
    */
   public static ProcedureResult duplicateDataset(
      Session session,
      CfContent datasetToDuplicate,
      AdaptationReference requestedName,
      Profile owner,
      LabelDescription localizedDocumentation)
   {
      // Duplicate start
      UowCfCopy action = new UowCfCopy();
      action.setSourceContent(datasetToDuplicate);
      action.setRequestedName(requestedName);
      action.setOwner(owner);
      action.setLocalizedDocumentation(localizedDocumentation);
      // The copy runs in the source dataset's home, so the duplicate is created in the same
      // dataspace as the source.
      action.execute((SessionImpl) session, datasetToDuplicate.getHome());

      return action.getProcedureResult();
   }

   /**
    * Create a new dataset.
    * @param aSession the session
    * @param aDataspace the dataspace
    * @param aSchemaName the dataset schema root
    * @param aRequestedName the dataset name
    * @param aOwner the owner profile
    * @param aLocalizedDocumentation the dataset label/description
    * @return the action result
    */
   static UowCfCreateInstance createDataset(
      SessionImpl aSession,
      AdaptationHome aDataspace,
      SchemaName aSchemaName,
      AdaptationReference aRequestedName,
      Profile aOwner,
      LabelDescription aLocalizedDocumentation)
   {
      UowCfCreateInstance action = new UowCfCreateInstance();
      action.setLocalizedDocumentation(aLocalizedDocumentation);
      action.setSchemaRoot(aSchemaName);
      action.setRequestedName(aRequestedName);
      action.setOwner(aOwner);

      AdaptationHome endTargetHome;

      // datasets of the Data Model Assistant schema go to its dedicated branch
      if (RepositoryConstants.isDMASchema(aSchemaName))
      {
         try
         {
            // For DMA schemas the aDataspace argument is ignored. The branch is fetched or created
            // at repository level.
            endTargetHome = getOrCreateDMABranch(aSession);
         }
         catch (OperationException anException)
         {
            // The checked OperationException is wrapped as a JAX-RS 500 error, so callers of this
            // method only see unchecked exceptions.
            throw new InternalServerErrorException(
               "Unexpected error when creating Data Model Assistant dedicated branch.",
               anException);
         }
      }
      else
      {
         endTargetHome = aDataspace;
      }

      // Both the DMA branch and the given dataspace must be DspDataspace instances, or the cast
      // throws ClassCastException.
      action.execute(aSession, (DspDataspace) endTargetHome);

      // The executed action is returned, not only its result, so callers can inspect it further.
      return action;
   }

   /**
    * Create a child of a dataset.
    * @param aSession the session
    * @param aDataspace the dataspace
    * @param aParentName the parent name (previous branch)
    * @param aRequestedName the new dataset name (next branch)
    * @param aOwner the owner profile
    * @param aLocalizedDocumentation label/description
    * @return action result, or <code>null</code> if the dataspace is not open
    */
   static UowCfCreateInstance createChildDataset(
      SessionImpl aSession,
      AdaptationHome aDataspace,
      AdaptationReference aParentName,
      AdaptationReference aRequestedName,
      Profile aOwner,
      LabelDescription aLocalizedDocumentation)
   {
      UowCfCreateInstance action = new UowCfCreateInstance();
      action.setParentName(aParentName);
      action.setRequestedName(aRequestedName);
      action.setOwner(aOwner);
      action.setLocalizedDocumentation(aLocalizedDocumentation);

      // the dataspace must be open before creating a child
      if (!aDataspace.isOpen())
      {
         // The action is built but never executed here, and callers must handle the null return.
         return null;
      }

      action.execute(aSession, (DspDataspace) aDataspace);

      return action;
   }

   /**
    * Get the DMA branch of the repository (create it if it doesn't exist yet).
    * @param session the session
    * @throws OperationException if the branch cannot be obtained or created
    * @return the DMA branch
    */
   private static AdaptationHome getOrCreateDMABranch(SessionImpl session)
      throws OperationException
   {
      return DmaHomeSpec.getOrCreateDMABranch(session.getRepository());
   }

   /**
    * Checks if it is possible to create a child dataset of the dataset.
    * @param aDataset the dataset
    * @param aSessionContext the session
    * @return <code>true</code> if a child dataset can be created
    */
   static boolean canCreateChildDataset(Adaptation aDataset, SessionContext aSessionContext)
   {
      CfContent cfInstance = AdaptationBridge.toCfContent(aDataset);
      DstDataset head = aDataset == null ? null : cfInstance.getDataset();
      // A dataset whose head has no content or has a severe error can never get a child.
      if (aDataset == null || isDataSetHasSevereError(head))
      {
         return false;
      }

      SessionPermissionsImpl permission =
         ((SessionImpl) aSessionContext.getSession()).getPermissionsImpl();

      // A child-creation permission that is disabled or hidden refuses creation.
      if (permission.getInstanceActionPermissionToCreateChild(head.getAdaptation()).isDisabledOrHidden())
      {
         return false;
      }

      return (!permission.getInstanceActionPermissionToCreateChild(head.getAdaptation()).isDisabled());
   }

   /**
    * Missing content counts as a severe error and is logged as a kernel error, so callers get true
    * instead of hitting a null reference.
    */
   private static boolean isDataSetHasSevereError(DstDataset aDataSetHead)
   {
      CfContent content = aDataSetHead.getAdaptation();
      if (content == null)
      {
         VM.log.kernelError(
            "Precondition failed: null content for adaptation [" + aDataSetHead.getReference().getStringName()
               + "] (in  " + DatasetTreeService.class.getName() + ").");
         return true;
      }

      return content.hasSevereError();
   }

   /**
    * Check if the dataset is still available for user actions.
    * @param aDataSetHead the dataset head
    * @return {@link DatasetState#OK} if all is fine, otherwise the state describing the problem
    */
   static DatasetState checkDataset(DstDataset aDataSetHead)
   {
      // Null content is tested first, so CannotGetContent takes precedence over HasSevereError.
      CfContent content = aDataSetHead.getAdaptation();
      if (content == null)
      {
         VM.log.kernelError(
            "Precondition failed: null content for adaptation [" + aDataSetHead.getReference().getStringName()
               + "] (in  " + DatasetTreeService.class.getName() + ").");
         // Logs the same kernel error as isDataSetHasSevereError but reports the specific state
         // instead of a boolean.
         return DatasetState.CannotGetContent;
      }
      else if (content.hasSevereError())
      {
         return DatasetState.HasSevereError;
      }

      return DatasetState.OK;
   }

}
