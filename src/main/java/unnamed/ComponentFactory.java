/*
 * Builds the program's objects on demand: each instance is bound to one kind code, and get()
 * switches on that code to construct or fetch exactly one object. Every dependency an object needs
 * is pulled through another provider field on the shared ServiceLocator, so resolving one kind can
 * recursively trigger get() on other factories, for example a list loader reaching the DAO and
 * then the database. Context always comes from the container's application. Any kind code without
 * a case ends in an AssertionError.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.work.WorkManager;
import app.yuki.core.database.YukiDatabase;

import java.time.Clock;
import java.util.Arrays;
import java.util.Optional;

public final class ComponentFactory implements ModelProvider
{
    /**
     * Shared locator whose provider fields supply every dependency that get() needs; all instances
     * read from it rather than holding their own copies.
     */
    public final ServiceLocator container;
    /**
     * Selects which switch case get() runs; valid codes are 0 through 57.
     */
    public final byte kind;
    
    /**
     * The int kind is narrowed to a byte, so values outside -128..127 wrap: 300 becomes 44 (300 -
     * 256) and would silently build a StatusStore rather than fail.
     */
    public ComponentFactory(final ServiceLocator container, final int kind) {
        this.container = container;
        this.kind = (byte)kind;
    }
    
    /**
     * Each call runs the selected case afresh, building new objects with the constructors shown;
     * whether a result is reused between calls depends on how the container wraps this provider.
     */
    @Override
    public final Object get() {
        final ServiceLocator container = this.container;
        // Cases with the same return type but different inputs, such as 2 and 3, are separate
        // kinds and must not be swapped.
        switch (this.kind) {
            case 0: {
                // The binding wraps this factory itself rather than a built dependency.
                return new ComponentFactoryBinding(this);
            }
            case 1: {
                final ServiceLocator serviceLocator = container;
                final Context context = serviceLocator.application.context;
                // A new ContextHelper is created around the application context on each call,
                // while the repository and package helper come from the container.
                return new ProfileSource(new ContextHelper(context), (ProfileRepository)serviceLocator.profileRepository.get(), (PackageHelper)serviceLocator.packageHelper.get());
            }
            case 2: {
                final ServiceLocator serviceLocator = container;
                // This ProfileRepository wraps another repository from the container plus a
                // mapper, which is a different construction from case 3.
                return new ProfileRepository((ProfileRepository)serviceLocator.repository.get(), (DataMapper)serviceLocator.mapper.get());
            }
            case 3: {
                final ServiceLocator serviceLocator = container;
                // Built from the list loader and clock, and this is the variant the container's
                // repository field would need to supply for case 2.
                return new ProfileRepository((ListLoader)serviceLocator.listLoader.get(), (Clock)serviceLocator.clock.get());
            }
            case 4: {
                return new ListLoader((ListDao)container.listDao.get());
            }
            case 5: {
                final ServiceLocator serviceLocator = container;
                final YukiDatabase yukiDatabase = (YukiDatabase)serviceLocator.database.get();
                // getClass() throws NullPointerException if the database provider yielded null,
                // before any DAO is requested; the same guard pattern recurs in cases 23 and 31.
                yukiDatabase.getClass();
                final ListDao listDao = yukiDatabase.listDao();
                dw1.s(listDao);
                return listDao;
            }
            case 6: {
                final ServiceLocator serviceLocator = container;
                final d63 builder = dw1.t(serviceLocator.application.context, YukiDatabase.class, "yuki.db");
                // Arrays.copyOf keeps only the first four migrations; a longer array is truncated
                // and a shorter one is padded with nulls, so this count must track the array.
                builder.a(Arrays.copyOf(DatabaseMigrations.MIGRATIONS, 4));
                return (YukiDatabase)builder.b();
            }
            case 7: {
                // A UTC system clock, shared by the list, client and entry code through the
                // container's clock field.
                final Clock clock = Clock.systemUTC();
                clock.getClass();
                return clock;
            }
            case 8: {
                final ServiceLocator serviceLocator = container;
                return new DataMapper((ApiFactory)serviceLocator.factory.get());
            }
            case 9: {
                final ServiceLocator serviceLocator = container;
                // The x71 built in case 10 is what httpClient supplies here and in cases 33 and
                // 38.
                return new ApiFactory((x71)serviceLocator.httpClient.get());
            }
            case 10: {
                final ServiceLocator serviceLocator = container;
                final String str = (String)serviceLocator.appId.get();
                // Optional.of throws on a null gateway provider, so a missing provider fails here
                // rather than at the orElse fallback.
                final Optional optionalProvider = Optional.of((TokenProvider)serviceLocator.gateway.get());
                // Both getClass() calls are null checks on the app id and the Optional before they
                // are used in the config.
                str.getClass();
                optionalProvider.getClass();
                final im1 defaultConfig = tj4.a;
                final Object resolved = optionalProvider.orElse(EmptyTokenProvider.INSTANCE);
                resolved.getClass();
                final TokenProvider tokenProvider = (TokenProvider)resolved;
                final Object sharedInstance = ii2.n;
                final MultiTypeHolder multiTypeHolder = new MultiTypeHolder((byte)1, false);
                multiTypeHolder.value = new ud2((byte)6);
                final ii2 engine = new ii2(multiTypeHolder);
                final b81 config = new b81((byte)0);
                // Three entries are registered on the config through h(): one default, one under
                // the "YukiBearer" name carrying the resolved token provider, and one carrying the
                // app id string.
                config.h(w70.e, new vb4((byte)27));
                config.h(rk4.p("YukiBearer", new u13(tokenProvider, (byte)27)), new ux0((byte)9));
                final e2 appIdValue = new e2(str, (byte)29);
                final k32 contentConfig = lf0.a;
                config.h(kf0.b, new ft(appIdValue, (byte)21));
                // The engine and the populated config are combined into the single client object
                // that several other cases receive.
                return new x71(engine, config);
            }
            case 11: {
                // A system property overrides the base address; when it is unset, the fixed
                // default string is returned.
                return System.getProperty("yuki.baseUrl", "https://catalog.example/");
            }
            case 12: {
                final ServiceLocator serviceLocator = container;
                // Wraps whatever TokenStore the apiClient field yields, which is the store checked
                // in case 13.
                return new StoredTokenProvider((TokenStore)serviceLocator.apiClient.get());
            }
            case 13: {
                final ServiceLocator serviceLocator = container;
                final TokenStore tokenStore = (TokenStore)serviceLocator.apiService.get();
                // Guards against a null store from apiService before returning it unchanged.
                tokenStore.getClass();
                return tokenStore;
            }
            case 14: {
                final ServiceLocator serviceLocator = container;
                return new TokenStore((oc0)serviceLocator.clientFactory.get());
            }
            case 15: {
                final ServiceLocator serviceLocator = container;
                // The data store is obtained through the delegate using the application context
                // and the first delegated property; cases 49 and 53 follow the same pattern.
                return TokenDataStore.dataStoreDelegate.a(serviceLocator.application.context, TokenDataStore.delegatedProperties[0]);
            }
            case 16: {
                final ServiceLocator serviceLocator = container;
                final Context context = serviceLocator.application.context;
                // Both installer helpers are new objects per call, each built directly on the
                // application context.
                final PackageInstallerWrapper packageInstallerWrapper = new PackageInstallerWrapper(context, '\0');
                final PackageInstallerHelper packageInstallerHelper = new PackageInstallerHelper(context);
                final Optional optionalFeatures = Optional.of((FeatureSettings)serviceLocator.optionalDeps.get());
                optionalFeatures.getClass();
                // Optional.of rejects a null settings provider, so a null FeatureSettings from the
                // container surfaces here as an exception.
                return new PackageHelper(packageInstallerWrapper, packageInstallerHelper, (FeatureSettings)optionalFeatures.orElse(null));
            }
            case 17: {
                final ServiceLocator serviceLocator = container;
                // The SettingsLogger is constructed fresh around the container's logger each time.
                return new FeatureSettings((SettingsStore)serviceLocator.settingsStore.get(), new SettingsLogger((AppLogger)serviceLocator.logger.get()));
            }
            case 18: {
                final ServiceLocator serviceLocator = container;
                return new SettingsStore((PreferenceSource)serviceLocator.preferences.get());
            }
            case 19: {
                return new ContextPreferenceSource(container.application.context);
            }
            case 20: {
                final ServiceLocator serviceLocator = container;
                return new ContextLogger(serviceLocator.application.context, (ClientSettings)serviceLocator.clientSettings.get());
            }
            case 21: {
                return new ClientSettings();
            }
            case 22: {
                final ServiceLocator serviceLocator = container;
                return new ClientDataSource((ClientDao)serviceLocator.clientDao.get(), (Clock)serviceLocator.clock.get());
            }
            case 23: {
                final ServiceLocator serviceLocator = container;
                final YukiDatabase yukiDatabase = (YukiDatabase)serviceLocator.database.get();
                yukiDatabase.getClass();
                final ClientDao clientDao = yukiDatabase.clientDao();
                dw1.s(clientDao);
                return clientDao;
            }
            case 24: {
                final ServiceLocator serviceLocator = container;
                return new ListEntryCreator((ListLoader)serviceLocator.listLoader.get(), (IdGenerator)serviceLocator.idGenerator.get(), (Clock)serviceLocator.clock.get());
            }
            case 25: {
                return new IdGenerator();
            }
            case 26: {
                final ServiceLocator serviceLocator = container;
                // The work manager is wrapped in a new InstallTasks on every call. The data source comes from
                // the container.
                return new ClientTaskRunner((ClientDataSource)serviceLocator.dataSource.get(), new InstallTasks((WorkManager)serviceLocator.workManager.get()));
            }
            case 27: {
                // getClass() rejects a null work manager before it is returned.
                final WorkManager workManager = WorkManager.getInstance(container.application.context);
                workManager.getClass();
                return workManager;
            }
            case 28: {
                final ServiceLocator serviceLocator = container;
                return new SyncController((SyncRepository)serviceLocator.syncRepository.get());
            }
            case 29: {
                final ServiceLocator serviceLocator = container;
                // Combines four container dependencies; installerHandle here is the same provider
                // used by case 40.
                return new SyncRepository((ListLoader)serviceLocator.listLoader.get(), (WorkerRecordStore)serviceLocator.workerFactory.get(), (CacheProvider)serviceLocator.cacheProvider.get(), (AppInstaller)serviceLocator.installerHandle.get());
            }
            case 30: {
                final ServiceLocator serviceLocator = container;
                return new WorkerRecordStore((WorkerDao)serviceLocator.workerDao.get());
            }
            case 31: {
                final ServiceLocator serviceLocator = container;
                final YukiDatabase yukiDatabase = (YukiDatabase)serviceLocator.database.get();
                yukiDatabase.getClass();
                final WorkerDao workerDao = yukiDatabase.workerDao();
                dw1.s(workerDao);
                return workerDao;
            }
            case 32: {
                final ServiceLocator serviceLocator = container;
                return new CacheProvider((ListSource)serviceLocator.localSource.get());
            }
            case 33: {
                final ServiceLocator serviceLocator = container;
                return new ListSource((x71)serviceLocator.httpClient.get());
            }
            case 34: {
                final ServiceLocator serviceLocator = container;
                final AppInstaller installer = (AppInstaller)serviceLocator.installer.get();
                installer.getClass();
                return installer;
            }
            case 35: {
                final ServiceLocator serviceLocator = container;
                // The package manager comes from the container, see case 36, while the context is
                // read directly.
                return new AppInstaller((PackageManager)serviceLocator.packageManager.get(), serviceLocator.application.context);
            }
            case 36: {
                final PackageManager packageManager = container.application.context.getPackageManager();
                // A null package manager from the context raises NullPointerException here.
                packageManager.getClass();
                return packageManager;
            }
            case 37: {
                final ServiceLocator serviceLocator = container;
                return new AuthController((AuthSession)serviceLocator.authSession.get());
            }
            case 38: {
                final ServiceLocator serviceLocator = container;
                return new AuthSession((x71)serviceLocator.httpClient.get());
            }
            case 39: {
                final ServiceLocator serviceLocator = container;
                return new DownloadController((ListLoader)serviceLocator.listLoader.get(), (PendingInstallStore)serviceLocator.pendingStore.get());
            }
            case 40: {
                return new PendingInstallStore((AppInstaller)container.installerHandle.get());
            }
            case 41: {
                final ServiceLocator serviceLocator = container;
                return new MappingService((DataMapper)serviceLocator.mapper.get());
            }
            case 42: {
                final ServiceLocator serviceLocator = container;
                // Has the largest dependency set: five container lookups plus the application
                // context, so resolving it pulls in most of the download and device-check objects.
                return new AppActions((AppStore)serviceLocator.appStore.get(), (StatusStore)serviceLocator.statusStore.get(), (DownloadController)serviceLocator.downloadManager.get(), (ClientDataSource)serviceLocator.dataSource.get(), (DeviceChecker)serviceLocator.deviceChecker.get(), serviceLocator.application.context);
            }
            case 43: {
                final ServiceLocator serviceLocator = container;
                return new AppStore((WorkManager)serviceLocator.workManager.get(), (ClientDataSource)serviceLocator.dataSource.get());
            }
            case 44: {
                final ServiceLocator serviceLocator = container;
                // The app id string from the container is passed in alongside the loader and
                // pending-install store.
                return new StatusStore((ListLoader)serviceLocator.listLoader.get(), (PendingInstallStore)serviceLocator.pendingStore.get(), (String)serviceLocator.appId.get());
            }
            case 45: {
                final ServiceLocator serviceLocator = container;
                return new DeviceChecker((DetectorFactory)serviceLocator.detectorFactory.get(), (ListLoader)serviceLocator.listLoader.get());
            }
            case 46: {
                final Optional optionalFeatures = Optional.of((FeatureSettings)container.optionalDeps.get());
                optionalFeatures.getClass();
                // Same Optional pattern as case 16, applied to the detector factory.
                return new DetectorFactory((FeatureSettings)optionalFeatures.orElse(null));
            }
            case 47: {
                final RouteStore routeStore = (RouteStore)container.routeStore.get();
                // Returns the routeStore provider's instance after a null check rather than
                // constructing one; case 48 is the constructor form.
                routeStore.getClass();
                return routeStore;
            }
            case 48: {
                return new RouteStore((oc0)container.okHttpBuilder.get());
            }
            case 49: {
                final ServiceLocator serviceLocator = container;
                return RouteDataStore.dataStoreDelegate.a(serviceLocator.application.context, RouteDataStore.delegatedProperties[0]);
            }
            case 50: {
                // Two callbacks are attached with codes 1 and 2 before the host is returned.
                final SignedOutHost result = new SignedOutHost();
                result.a = new HostCallback((byte)1);
                result.b = new HostCallback((byte)2);
                return result;
            }
            case 51: {
                return new SettingsReader((SettingsStore)container.settingsStore.get());
            }
            case 52: {
                return new ServerStore((oc0)container.sharedPrefs.get());
            }
            case 53: {
                final ServiceLocator serviceLocator = container;
                return ServerDataStore.dataStoreDelegate.a(serviceLocator.application.context, ServerDataStore.delegatedProperties[0]);
            }
            case 54: {
                return new AppContextHolder(container.application.context);
            }
            case 55: {
                final ServiceLocator serviceLocator = container;
                return new ProfileClient((ProfileSource)serviceLocator.profileSource.get(), (String)serviceLocator.appId.get());
            }
            case 56: {
                final RemoteDataSource remoteDataSource = (RemoteDataSource)container.remoteDataSource.get();
                remoteDataSource.getClass();
                // The remote source is null-checked before the client wraps it.
                return new RemoteDataClient(remoteDataSource);
            }
            case 57: {
                return new RemoteDataSource((ServerStore)container.serverStore.get());
            }
            default: {
                // The kind value becomes the error message, so an unmapped code such as 58 is
                // reported by number.
                throw new AssertionError(this.kind);
            }
        }
    }
}
