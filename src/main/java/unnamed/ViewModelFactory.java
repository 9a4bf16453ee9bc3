/*
 * Creates ManagedViewModel instances in one of three ways chosen by type, with container holding
 * what each way needs. Type 0 finds the Application behind a MainActivity and builds a
 * ViewModelImpl from its service locator. Type 1 looks up a provider by class name in a component
 * built from stored dependencies and ties a Releaser to the new model's registry. Any other type
 * runs the factory of the first Initializer whose key matches the requested class.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import app.yuki.MainActivity;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final public class ViewModelFactory implements rd4 {

    public final byte type;

    /**
     * Each branch uses creationExtras differently. Type 0 wraps it in an ExtrasHolder, type 1
     * turns it into a Handle and searches it for a creation callback, and the rest pass it to an
     * initializer's factory.
     */
    @Override final public ManagedViewModel
            create(Class pClass, za0 creationExtras) {

        switch (type) {
            case 0: {
                final MainActivity activity = (MainActivity) container;
                final ExtrasHolder holder = new ExtrasHolder(creationExtras);

                final Context context = activity.getApplicationContext();

                // unwrap context wrappers until the application is reached
                final Application application;
                // A context that is itself the Application is used directly. Otherwise
                // getBaseContext is followed through ContextWrapper layers, and reaching a context
                // that is not a wrapper fails with that context in the message.
                if (!(context instanceof Application)) {
                    Context current = context;
                    do {
                        if (!(current instanceof ContextWrapper)) {
                            Failures.failWithValue(context, "Could not find an Application in the given context: ");
                            return null;
                        }
                        current = ((ContextWrapper) current).getBaseContext();
                    } while (!(current instanceof Application));
                    application = (Application) current;
                } else {
                    application = (Application) context;
                }

                // The locator comes from the AppEntryPoint that EntryPoints provides for the
                // application.
                final ServiceLocator locator =
                        ((ServiceLocator) (AppEntryPoint) EntryPoints.get(application, AppEntryPoint.class)).locator;

                final LocatorHolder delegate = new LocatorHolder(locator);

                return new ViewModelImpl(delegate, holder);
            }
            case 1: {
                final Releaser releaser = new Releaser();
                final ViewModelDeps deps = (ViewModelDeps) container;
                final Handle handle = Handles.createHandle(creationExtras);

                // A fresh component is built on each call from the stored locator, the stored
                // holder and the handle made from the extras.
                final ViewModelComponent impl = new ViewModelComponent((ServiceLocator) deps.locator, (LocatorHolder) deps.holder, handle);
                final ViewModelComponent entryPoint = (ViewModelComponent) (ViewModelEntryPoint) EntryPoints.get(impl, ViewModelEntryPoint.class);

                final Map map = new LinkedHashMap<>(21);
                map.put(AccountViewModel.class.getName(), entryPoint.firstProvider);
                map.put(LibraryViewModel.class.getName(), entryPoint.secondProvider);
                map.put("xw", entryPoint.thirdProvider);
                map.put("gs0", entryPoint.fourthProvider);
                map.put("sv1", entryPoint.fifthProvider);
                map.put("bw1", entryPoint.sixthProvider);
                map.put("d22", entryPoint.seventhProvider);
                map.put(ListingDetailViewModel.class.getName(), entryPoint.eighthProvider);
                map.put(ListingsViewModel.class.getName(), entryPoint.ninthProvider);
                map.put("jj3", entryPoint.tenthProvider);
                map.put("xj3", entryPoint.eleventhProvider);
                map.put("en3", entryPoint.twelfthProvider);
                map.put("mn3", entryPoint.thirteenthProvider);
                map.put("ta4", entryPoint.fourteenthProvider);
                map.put("nj4", entryPoint.fifteenthProvider);

                // Lookup is by pClass.getName(), so a class with no entry leaves provider null.
                final ModelProvider provider = (ModelProvider) (map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(map))
                        .get(pClass.getName());
                final ExtrasKey callbackKey = CreationKeys.CREATION_CALLBACK_KEY;
                final Transform creator = (Transform) creationExtras.values.get(callbackKey);

                // the assisted view model map is empty
                ((ViewModelComponent) (ViewModelEntryPoint) EntryPoints.get(impl, ViewModelEntryPoint.class)).getClass();
                final Object obj18 = Collections.EMPTY_MAP.get(pClass);
                final ManagedViewModel model;

                // Collections.EMPTY_MAP.get always returns null, so this branch is taken. A
                // creation callback in the extras throws IllegalStateException, a missing provider
                // throws too, and otherwise the model comes from provider.get().
                if (obj18 == null) {
                    if (creator != null) {
                        throw new IllegalStateException("Found creation callback but class " + pClass.getName()
                                + " does not have an assisted factory specified in @HiltViewModel.");
                    } else if (provider == null) {
                        throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + pClass.getName()
                                + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
                    }

                    model = (ManagedViewModel) provider.get();
                } else if (provider != null) {
                    throw new AssertionError("Found the @HiltViewModel-annotated class " + pClass.getName()
                            + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");

                } else if (creator == null) {
                    throw new IllegalStateException("Found @HiltViewModel-annotated class " + pClass.getName()
                            + " using @AssistedInject but no creation callback was provided in CreationExtras.");
                } else {
                    model = (ManagedViewModel) creator.invoke(obj18);
                }

                // The Releaser's release method becomes a Closeable handed to the model's
                // registry.
                final Closeable closeable = releaser::release;

                final CloseableRegistry registry = model.registry;

                // If the registry is already marked closed, the Closeable is closed at once
                // through closeSafely. Otherwise it is added under the registry's lock.
                if (registry.closed) {
                    CloseableRegistry.closeSafely(closeable);
                } else {
                    synchronized (registry.lock) {
                        registry.closeables.add(closeable);
                    }
                }

                return model;
            }
            default: {
                final ClassKey key = ClassKeys.keyOf(pClass);
                final Initializer[] array = (Initializer[]) container;
                // The search runs over a copy of the array, and the first initializer with a
                // matching key wins even if later ones also match.
                final Initializer[] initializers = Arrays.copyOf(array, array.length);

                final int length = initializers.length;
                int i = 0;
                Initializer initializer = null;
                while (i < length) {
                    final Initializer iterated = initializers[i];
                    if (!iterated.key.equals(key)) {
                        ++i;
                        continue;
                    }

                    initializer = iterated;
                    break;
                }

                final ManagedViewModel viewModel;
                final Transform factory;

                if (initializer != null && (factory = initializer.factory) != null) {
                    viewModel = (ManagedViewModel) factory.invoke(creationExtras);
                } else {
                    viewModel = null;
                }

                // A missing initializer, a null factory and a null result from the factory all end
                // in Errors.fatal naming the class key.
                if (viewModel != null) {
                    return viewModel;
                }

                Errors.fatal(Strings.concat("No initializer set for given class ", key.getName()));

                return null;
            }
        }
    }

    public final Object container;

    public ViewModelFactory(Object obj, byte type) {
        this.type = type;
        this.container = obj;
    }
}
