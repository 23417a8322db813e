package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<JsApiMediator>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injects dependencies into the JsApiMediator type</li>
 * <li>Upholds the contract of {@link dagger.MembersInjector#injectMembers(Object)}</li>
 * </ul>
 */
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator>
        implements MembersInjector<JsApiMediator> {

    /**
     * Holds the ThreadUtils binding resolved in attach; it is read again on every injectMembers
     * call.
     */
    private Binding<ThreadUtils> _threadUtils;

    /**
     * Creates a new binding to {@link JsApiMediator},
     * injecting dependencies into the JsApiMediator type.
     */
    public JsApiMediator$$InjectAdapter() {
        // There is no provide key, so Dagger never constructs a JsApiMediator. Instances come from
        // the WebView constructor and only have their fields filled in.
        super(null, "members/com.branolio.englishmatters.jsapi.JsApiMediator", false, JsApiMediator.class);
    }

    /**
     * Acquires references to all of this binding's dependencies, to be injected
     * into the JsApiMediator's {@code @Inject} fields
     * and constructor.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        _threadUtils = (Binding<ThreadUtils>)
                linker.requestBinding("com.branolio.englishmatters.utils.concurrent.ThreadUtils", JsApiMediator.class);
    }

    /**
     * Returns the binding's transitive dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_threadUtils);
    }

    /**
     * Injects dependencies into the fields and methods of {@code instance}.
     */
    @Override public void injectMembers(JsApiMediator instance) {
        // Fills the single @Inject field; sendToBridge relies on it being set.
        instance._threadUtils = _threadUtils.get();
    }

}
