package com.branolio.englishmatters.library.operation;

import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.library.model.LibraryModel;

import javax.inject.Inject;

/**
 * Signs the user in through the entitlement service. A failure stays on the operation (getError()),
 * an EntitlementException whose code tells why.
 */
public class SignIn extends Operation<Void> {
    @Inject LibraryModel _libraryModel;
    @Inject EntitlementService _entitlementService;

    private String _userName;
    private String _password;

    protected SignIn() {
        super(true);
    }

    public void setCredentials(String userName, String password) {
        _userName = userName;
        _password = password;
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        _entitlementService.signIn(_userName, _password);
    }
}
