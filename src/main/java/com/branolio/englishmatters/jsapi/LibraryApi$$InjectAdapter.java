package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LibraryApi>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injects dependencies into the LibraryApi type</li>
 * <li>Upholds the contract of {@link dagger.MembersInjector#injectMembers(Object)}</li>
 * <li>Upholds the contract of {@link dagger.internal.Binding#get()}</li>
 * </ul>
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi>
        implements MembersInjector<LibraryApi>, Provider<LibraryApi> {

    /**
     * Binding for the constructor argument, resolved in attach and read in get().
     */
    private Binding<LibraryModel> libraryModel;
    private Binding<FolioApiService> supertype;

    /**
     * Creates a new binding to {@link LibraryApi}, injecting dependencies into the LibraryApi type.
     */
    public LibraryApi$$InjectAdapter() {
        // Has a provide key and the singleton flag, matching @Singleton, so the graph reuses one
        // LibraryApi.
        super("com.branolio.englishmatters.jsapi.LibraryApi", "members/com.branolio.englishmatters.jsapi.LibraryApi", true, LibraryApi.class);
    }

    /**
     * Acquires references to all of this binding's dependencies, to be injected
     * into the LibraryApi's {@code @Inject} fields
     * and constructor.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        libraryModel = (Binding<LibraryModel>)
                linker.requestBinding("com.branolio.englishmatters.library.model.LibraryModel", LibraryApi.class);
        supertype = (Binding<FolioApiService>)
                linker.requestBinding("members/com.branolio.englishmatters.jsapi.FolioApiService", LibraryApi.class, false, true);
    }

    /**
     * Returns the binding's transitive dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        getBindings.add(libraryModel);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of the LibraryApi.
     * Dependencies are injected into the LibraryApi type.
     *
     * @return a fully-injected instance of the LibraryApi.
     */
    @Override public LibraryApi get() {
        // Constructor injection comes first, then field injection, so superclass fields are set
        // before the instance is handed out.
        LibraryApi result = new LibraryApi(libraryModel.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods of {@code instance}.
     * Dependencies are also injected into superclass fields and methods.
     */
    @Override public void injectMembers(LibraryApi instance) {
        // Injects only superclass members; libraryModel was already passed through the
        // constructor.
        supertype.injectMembers(instance);
    }

}
