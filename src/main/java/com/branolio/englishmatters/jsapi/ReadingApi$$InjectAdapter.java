package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ReadingApi>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injects dependencies into the ReadingApi type</li>
 * <li>Upholds the contract of {@link dagger.MembersInjector#injectMembers(Object)}</li>
 * <li>Upholds the contract of {@link dagger.internal.Binding#get()}</li>
 * </ul>
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi>
        implements MembersInjector<ReadingApi>, Provider<ReadingApi> {

    /**
     * Binding for the constructor argument, read in get().
     */
    private Binding<FolioViewModel> folioViewModel;
    private Binding<FolioApiService> supertype;

    /**
     * Creates a new binding to {@link ReadingApi}, injecting dependencies into the ReadingApi type.
     */
    public ReadingApi$$InjectAdapter() {
        // A provide key plus the singleton flag, matching @Singleton, so one ReadingApi is shared.
        super("com.branolio.englishmatters.jsapi.ReadingApi", "members/com.branolio.englishmatters.jsapi.ReadingApi", true, ReadingApi.class);
    }

    /**
     * Acquires references to all of this binding's dependencies, to be injected
     * into the ReadingApi's {@code @Inject} fields
     * and constructor.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        folioViewModel = (Binding<FolioViewModel>)
                linker.requestBinding("com.branolio.englishmatters.folioview.model.FolioViewModel", ReadingApi.class);
        supertype = (Binding<FolioApiService>)
                linker.requestBinding("members/com.branolio.englishmatters.jsapi.FolioApiService", ReadingApi.class, false, true);
    }

    /**
     * Returns the binding's transitive dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        getBindings.add(folioViewModel);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of the ReadingApi.
     * Dependencies are injected into the ReadingApi type.
     *
     * @return a fully-injected instance of the ReadingApi.
     */
    @Override public ReadingApi get() {
        // Constructs with the view model, then injects superclass fields before returning.
        ReadingApi result = new ReadingApi(folioViewModel.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods of {@code instance}.
     * Dependencies are also injected into superclass fields and methods.
     */
    @Override public void injectMembers(ReadingApi instance) {
        // Injects only superclass members; folioViewModel was already passed to the constructor.
        supertype.injectMembers(instance);
    }

}
