package com.branolio.englishmatters.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.branolio.englishmatters.auth.AuthenticationProvider;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.entitlement.Entitlement;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.entitlement.exceptions.EntitlementException;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.vo.FolioDescriptor;
import com.branolio.englishmatters.persistence.PersistenceManager;
import com.branolio.englishmatters.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Signs the user out, then reconciles every folio in the library with the entitlements the service
 * reports, or, in the content viewer, drops folios that are not installed.
 */
public class SignOut extends Operation<Void> {
    @Inject LibraryModel _libraryModel;
    @Inject NetworkUtils _networkUtils;
    @Inject EntitlementService _entitlementService;
    @Inject PersistenceManager _persistenceManager;
    @Inject SettingsService _settingsService;
    @Inject AuthenticationProvider _authenticationProvider;

    protected SignOut() {
        super(true);
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        boolean libraryModelNeedsPersist = false;

        // Logout runs before either branch, so the entitlement list requested below is fetched
        // after it.
        _authenticationProvider.logout();

        // The content viewer path returns early and skips all entitlement reconciliation.
        if (_settingsService.isAdobeContentViewer()) {
            doWorkForAdobeContentViewer();
            return;
        }
        
        //Organize the library folios by their product id.
        //Folios without product IDs are skipped.
        Multimap<String, Folio> foliosByProductId = HashMultimap.create();
        // A HashMultimap keeps several folios under one product id, and adding the same folio
        // twice stores it once.
        for (Folio folio : _libraryModel.getFolios().values()) {
            String productId = folio.getProductId();

            //Folio missing product id.
            if (Strings.isNullOrEmpty(productId)) {
                continue;
            }

            //Add the folio to its associated product id.
            foliosByProductId.put(productId, folio);

            //Cancel in-progress downloads of entitled, non-free folios.
            if (folio.isFree() || !folio.isDownloading() || folio.getEntitlementType() == null) {
                continue;
            }

            // Only non-free folios that are downloading and have an entitlement type get here.
            Operation<?> operation = folio.getCurrentStateChangingOperation();
            // Only BaseFolioDownload operations are cancelled; other state-changing operations
            // keep running.
            if (operation == null || !(operation instanceof BaseFolioDownload)) {
                continue;
            }

            operation.cancel();
        }

        //If we're offline, and this user has integrator entitled folios,
        //revoke their access.
        if (!_networkUtils.isOnline()) {
            // Offline, only "integrator" entitlements are cleared and all other entitlement types
            // are kept.
            if (clearIntegratorEntitlements(foliosByProductId.values())) {
                libraryModelNeedsPersist = true;
            }

        } else {
            try {
                List<Entitlement> entitlements = _entitlementService.getEntitlements();
                // A null list changes no folio. An empty list clears the entitlement type of every
                // folio with a product id, because nothing is removed from the map before the
                // clearing loop.
                if (entitlements != null) {
                    //Update the entitlement on each folio that were matches via product id.
                    for (Entitlement entitlement : entitlements) {
                        // Multimap.get returns an empty collection, never null, for an unknown
                        // product id.
                        Collection<Folio> folios = foliosByProductId.get(entitlement.productId);

                        //Folios for this product were not found.
                        if (folios.isEmpty()) {
                            // A repeated product id in the entitlement list also ends up here,
                            // because its folios were removed after the first match.
                            DpsLog.e(DpsLogCategory.AUTHENTICATION,
                                              "A pending update for folio with product id %s" +
                                              "could not complete because the folio could not be found.", entitlement.productId);
                            continue;
                        }

                        //Update all folios associated with this product id.
                        for (Folio folio : folios) {
                            FolioDescriptor descriptor = new FolioDescriptor();
                            descriptor.id = folio.getId();
                            // The descriptor gets empty strings, never nulls, for missing
                            // entitlement fields.
                            descriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
                            descriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                            descriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);

                            // updateWith is called before the ||, so it runs even after an earlier
                            // folio reported a change.
                            libraryModelNeedsPersist = folio.updateWith(_key, descriptor) || libraryModelNeedsPersist;
                        }

                        //Remove folios with this product id from our collection of
                        //product ids. We'll use it to determine which folios we did not
                        //update in the loop below.
                        foliosByProductId.removeAll(entitlement.productId);
                    }

                    //Clear entitlement for the folios that were not updated in the loop above.
                    for (Folio folio : foliosByProductId.values()) {
                        // Only the entitlement type is set, so the descriptor's subscriber fields
                        // stay unset.
                        FolioDescriptor descriptor = new FolioDescriptor();
                        descriptor.id = folio.getId();
                        descriptor.entitlementType = "";

                        libraryModelNeedsPersist = folio.updateWith(_key, descriptor) || libraryModelNeedsPersist;
                    }
                }

            } catch (EntitlementException entitlementException) {
                // If the entitlement request fails, this falls back to the offline rule and clears
                // only "integrator" entitlements.
                DpsLog.e(DpsLogCategory.AUTHENTICATION,
                                  entitlementException, "exception while trying to get entitlements.");

                //If there is any error, remove any integrator entitled folios.
                if (clearIntegratorEntitlements(foliosByProductId.values())) {
                    libraryModelNeedsPersist = true;
                }
            }
        }

        //If we have updated any folios, we need to persist
        //the library model.
        if(libraryModelNeedsPersist) {
            // The model is saved once, and only if some updateWith call reported a change.
            _libraryModel.persist();
        }
    }

    /**
     * Every folio that is not installed is removed, including free folios and folios without a
     * product id.
     */
    private void doWorkForAdobeContentViewer() throws Throwable {
        List<Folio> folios = new ArrayList<Folio>();
        for (Folio folio : _libraryModel.getFolios().values()) {
            Operation<?> operation = folio.getCurrentStateChangingOperation();
            // instanceof is false for null, so folios with no current operation are skipped.
            if (operation instanceof BaseFolioDownload) {
                operation.cancel();
            }
            if (!folio.isInstalled()) {
                folios.add(folio);
            }
        }
        if (folios.size() > 0) {
            _libraryModel.removeFolios(_key, folios);
            // The model is saved without the removed folios before each folio's own stored data is
            // dropped.
            _libraryModel.persist();
            for (Folio folio : folios) {
                folio.unpersist();
            }
        }
    }

    private boolean clearIntegratorEntitlements(Collection<Folio> folios) {
        boolean libraryModelNeedsPersist = false;

        for (Folio folio: folios) {
            // Comparing from the literal side skips folios with a null entitlement type without
            // throwing.
            if (!"integrator".equals(folio.getEntitlementType())) {
                continue;
            }

            FolioDescriptor descriptor = new FolioDescriptor();
            descriptor.id = folio.getId();
            descriptor.entitlementType = "";

            libraryModelNeedsPersist = folio.updateWith(_key, descriptor) || libraryModelNeedsPersist;
        }

        return libraryModelNeedsPersist;
    }
}
