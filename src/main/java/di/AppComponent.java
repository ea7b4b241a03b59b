/*
 * Builds the dependency graph behind the application. The root component holds cached HTTP
 * clients, API interfaces, a Gson and an AdManager. Its builders create service,
 * activity-retained, activity, fragment and view-model components. The retained, activity and
 * view-model components keep a reference to the root and read its providers directly. Components
 * are built top down: retainedComponentBuilder, then activityComponentBuilder on the retained
 * component, then fragmentComponentBuilder on the activity component. View models come from
 * getHiltInternalFactoryFactory, which gives a ViewModelComponentBuilder to the Hilt factory. Each
 * ViewModelComponent maps class names to providers that build repositories from the root's API
 * clients.
 */
package di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.ads.AdManager;

import app.api.ConfigApi;
import app.api.MainApi;
import app.api.PlayerApi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;

import com.midatra.tv.App;
import com.midatra.tv.activites.MainActivity;
import com.midatra.tv.activites.Splash;
import com.midatra.tv.fragments.CatsFragment;
import com.midatra.tv.fragments.ChannelsFragment;
import com.midatra.tv.fragments.HomeFragment;
import com.midatra.tv.fragments.MoviesFragment;
import com.midatra.tv.fragments.SeriesFragment;
import com.midatra.tv.helpers.PushService;
import com.midatra.tv.viewmodels.ViewModelHome;
import com.midatra.tv.viewmodels.ViewModelPlayer;
import com.midatra.tv.viewmodels.ViewModelSplash;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import app.fragments.PlayerFragment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import app.repository.RepositoryMain;
import app.repository.RepositoryPlayer;

/**
 * Root component for the application. Every provider is built in initialize and wrapped in a
 * DoubleCheck; no client, Gson or AdManager is created until its get runs.
 */
public final class AppComponent extends AppComponentBase {
    /**
     * Supplies the application Context to repositories and the Application to the view-model
     * factory; it is set once by the constructor.
     */
    public final ApplicationContextModule applicationContextModule;
    /**
     * Read by all three view-model providers, so once DoubleCheck has cached it, Home, Player and
     * Splash view models from this root share one AdManager.
     */
    public Provider<AdManager> adManagerProvider;
    /**
     * Points at this instance; builders receive it so child components reach the root's providers.
     */
    public final AppComponent self;
    /**
     * ConfigApi built from the string-converter Retrofit (id 4 over id 5); read by the
     * ViewModelPlayer provider.
     */
    public Provider<ConfigApi> clientStringProvider;
    /**
     * Gson handed to RepositoryPlayer; it is a different instance from the one case 1 builds
     * inside the JSON converter.
     */
    public Provider<Gson> gsonProvider;
    /**
     * PlayerApi built from the JSON Retrofit (id 3 over id 1).
     */
    public Provider<PlayerApi> clientPlayerProvider;
    /**
     * Retrofit with the scalars converter, the source of ConfigApi.
     */
    public Provider<Retrofit> retrofitStringProvider;
    /**
     * JSON Retrofit shared by MainApi and PlayerApi, so both proxies use one client instance and
     * one base URL.
     */
    public Provider<Retrofit> retrofitProvider;
    /**
     * MainApi, fetched by provideRepositoryMain each time a Home or Splash view model is built.
     */
    public Provider<MainApi> clientMainProvider;

    /**
     * Builds one dependency chosen by id. initialize wraps each instance in DoubleCheck, which
     * caches the first result, so the body normally runs once per id.
     */
    public static final class SingletonProvider<T> implements Provider<T> {
        public final AppComponent appComponent;
        /**
         * Chooses the case in get; initialize assigns 0 to 6.
         */
        public final int id;

        public SingletonProvider(AppComponent appComponent2, int id2) {
            this.appComponent = appComponent2;
            this.id = id2;
        }

        @Override
        public T get() {
            // Cases 0, 3 and 4 call get on other provider fields, so those fields must be set
            // before the first get. The constructor's initialize sets all of them before any
            // provider is handed out.
            switch (this.id) {
                case 0:
                    // Retrofit.create returns a proxy implementing MainApi, with the JSON client's
                    // converter and base URL.
                    return (T) this.appComponent.retrofitProvider.get().create(MainApi.class);
                case 1: {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // Ids 1 and 5 share the base URL. Id 1 attaches a JSON converter and backs
                    // MainApi and PlayerApi; id 5 attaches a string converter and backs
                    // ConfigApi.
                    builder.baseUrl(System.getProperty("api.base.url", "https://media.example/api/"));
                    // This Gson lives only inside the converter and is never returned by
                    // gsonProvider.
                    Gson gson = new Gson();
                    GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                    builder.addConverterFactory(converterFactory);
                    return (T) builder.build();
                }
                case 2:
                    // Built with no arguments; after caching, every consumer shares this
                    // AdManager.
                    return (T) new AdManager();
                case 3:
                    return (T) this.appComponent.retrofitProvider.get().create(PlayerApi.class);
                case 4:
                    return (T) this.appComponent.retrofitStringProvider.get().create(ConfigApi.class);
                case 5: {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // When the api.base.url system property is set, it replaces the built-in
                    // default. Retrofit rejects a base URL whose path does not end in a slash, so
                    // a property value must keep the trailing slash.
                    builder.baseUrl(System.getProperty("api.base.url", "https://media.example/api/"));
                    // The scalars converter lets ConfigApi methods return raw strings and
                    // primitives instead of parsed JSON.
                    ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
                    builder.addConverterFactory(converterFactory);
                    return (T) builder.build();
                }
                case 6:
                    // Backs gsonProvider; it is not the instance used inside the JSON converter.
                    return (T) new Gson();
                default:
                    // Reached only for an id outside 0 to 6, which initialize never assigns.
                    throw new AssertionError(this.id);
            }
        }
    }

    /**
     * Each call returns a new builder bound to this root.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder(this.self);
    }

    /**
     * Each build of the returned builder creates a new ActivityRetainedComponent with its own
     * cached lifecycle.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder(this.self);
    }

    public static final class ServiceComponent extends ServiceComponentBase {
        public ServiceComponent(AppComponent appComponent, Service service) {
        }

        @Override
        public void injectPushService(PushService pushService) {
        }
    }

    @Override
    public void inject(App app) {
    }

    /**
     * Keeps only its activity component and forwards view-model factory lookups to it, so a
     * fragment uses the same view-model keys as its activity.
     */
    public static final class FragmentComponent extends FragmentBase {
        public final ActivityComponent activityComponent;

        public FragmentComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent2, Fragment fragment) {
            this.activityComponent = activityComponent2;
        }

        /**
         * Each call makes a new factory through the activity component, built on that activity's
         * retained component.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return this.activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectHome(HomeFragment homeFragment) {
        }

        @Override
        public void injectMovies(MoviesFragment moviesFragment) {
        }

        @Override
        public void injectPlayer(PlayerFragment playerFragment) {
        }

        @Override
        public void injectCats(CatsFragment catsFragment) {
        }

        @Override
        public void injectChannels(ChannelsFragment channelsFragment) {
        }

        @Override
        public void injectSeries(SeriesFragment seriesFragment) {
        }
    }

    /**
     * build passes the service stored by service; if service was never called, it passes null.
     */
    public static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        public Service service;
        public final AppComponent appComponent;

        public ServiceComponentBuilder(AppComponent appComponent2) {
            this.appComponent = appComponent2;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            this.service = service;
            return this;
        }

        @Override
        public ServiceComponent build() {
            return new ServiceComponent(this.appComponent, this.service);
        }
    }

    /**
     * build passes the handle set by savedStateHandle. Without that call, the ViewModelComponent
     * and every ViewModelPlayer it builds get a null SavedStateHandle.
     */
    public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        public SavedStateHandle savedStateHandle;
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;

        public ViewModelComponentBuilder(AppComponent appComponent2, ActivityRetainedComponent activityRetainedComponent2) {
            this.appComponent = appComponent2;
            this.activityRetainedComponent = activityRetainedComponent2;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = savedStateHandle;
            return this;
        }

        @Override
        public ViewModelComponent build() {
            return new ViewModelComponent(this.appComponent, this.activityRetainedComponent, this.savedStateHandle);
        }
    }

    /**
     * One per SavedStateHandle. Its view-model providers are not wrapped in DoubleCheck, so
     * every get builds a new view model.
     */
    public static final class ViewModelComponent extends ViewModelBase {
        /**
         * Id 1: builds ViewModelPlayer with a new RepositoryPlayer on each get.
         */
        public Provider<ViewModelPlayer> playerViewModelProvider;
        /**
         * Points at this instance so initialize can hand it to each ViewModelProvider.
         */
        public final ViewModelComponent self;
        public final AppComponent appComponent;
        /**
         * Id 0: builds ViewModelHome.
         */
        public Provider<ViewModelHome> homeViewModelProvider;
        public final ActivityRetainedComponent activityRetainedComponent;
        /**
         * Id 2: builds ViewModelSplash.
         */
        public Provider<ViewModelSplash> splashViewModelProvider;
        /**
         * Given to each ViewModelPlayer this component builds; Home and Splash view models do not
         * receive it.
         */
        public final SavedStateHandle savedStateHandle;

        /**
         * Keeps only the owning component and the id, and reaches the root through
         * viewModelComponent.appComponent when get runs.
         */
        public static final class ViewModelProvider<T> implements Provider<T> {
            public final ViewModelComponent viewModelComponent;
            public final int id;

            public ViewModelProvider(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, ViewModelComponent viewModelComponent2, int id2) {
                this.viewModelComponent = viewModelComponent2;
                this.id = id2;
            }

            @Override
            public T get() {
                int i = this.id;
                if (i == 0) {
                    // provideRepositoryMain builds a new RepositoryMain on each call, so Home and
                    // Splash never share one; the AdManager comes from the root's
                    // adManagerProvider.
                    return (T) new ViewModelHome(this.viewModelComponent.provideRepositoryMain(), this.viewModelComponent.appComponent.adManagerProvider.get());
                } else if (i == 1) {
                    // Each ViewModelPlayer gets a new RepositoryPlayer. It combines the
                    // application Context with PlayerApi, ConfigApi and Gson from the root's
                    // cached providers.
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.viewModelComponent.appComponent.applicationContextModule);
                    // Throws NullPointerException with this message if the module yields no
                    // Context, before any repository is built.
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    return (T) new ViewModelPlayer(new RepositoryPlayer(context, this.viewModelComponent.appComponent.clientPlayerProvider.get(), this.viewModelComponent.appComponent.clientStringProvider.get(), this.viewModelComponent.appComponent.gsonProvider.get()), this.viewModelComponent.appComponent.adManagerProvider.get(), this.viewModelComponent.savedStateHandle);
                } else if (i == 2) {
                    // Same inputs as ViewModelHome: a Splash view model gets its own
                    // RepositoryMain but the shared AdManager.
                    return (T) new ViewModelSplash(this.viewModelComponent.provideRepositoryMain(), this.viewModelComponent.appComponent.adManagerProvider.get());
                } else {
                    // Any id other than 0, 1 or 2 lands here; initialize assigns only those three.
                    throw new AssertionError(this.id);
                }
            }
        }

        public ViewModelComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, SavedStateHandle savedStateHandle) {
            this.self = this;
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.savedStateHandle = savedStateHandle;
            initialize();
        }

        /**
         * A new three-entry map is built on every call; the providers in it are the same objects
         * initialize created.
         */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // Keys are fully qualified class names and must match the set in
            // getHiltInternalFactoryFactory.
            // ImmutableMap.of rejects duplicate keys and null values, so initialize must have run
            // first.
            return ImmutableMap.<String, Provider<ViewModel>>of("com.midatra.tv.viewmodels.ViewModelHome", (Provider) this.homeViewModelProvider, "com.midatra.tv.viewmodels.ViewModelPlayer", (Provider) this.playerViewModelProvider, "com.midatra.tv.viewmodels.ViewModelSplash", (Provider) this.splashViewModelProvider);
        }

        /**
         * Repositories from separate calls are separate objects, but all of them share the root's
         * cached MainApi proxy.
         */
        public final RepositoryMain provideRepositoryMain() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.appComponent.applicationContextModule);
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
            MainApi clientMain = this.appComponent.clientMainProvider.get();
            return new RepositoryMain(context, clientMain);
        }

        /**
         * The constructor calls this after setting appComponent and savedStateHandle; the
         * providers read those fields only when get runs.
         */
        private void initialize() {
            this.homeViewModelProvider = new ViewModelProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 0);
            this.playerViewModelProvider = new ViewModelProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 1);
            this.splashViewModelProvider = new ViewModelProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 2);
        }
    }

    /**
     * Links an activity to its retained component. Fragment components and view-model builders
     * created here share that retained component.
     */
    public static final class ActivityComponent extends ActivityBase {
        public final ActivityComponent self;
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;

        public ActivityComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, Activity activity) {
            this.self = this;
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Each fragment builder carries this activity component, which the fragment components
         * forward factory lookups to.
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder(this.appComponent, this.activityRetainedComponent, this.self);
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
        }

        @Override
        public void injectSplash(Splash splash) {
        }

        /**
         * Builds a new factory on every call from the Application, the key set and a fresh
         * ViewModelComponentBuilder tied to this activity's retained component.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Contexts.getApplication finds the Application from the module's Context;
            // requireNonNull throws NullPointerException if that yields null.
            Application application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(this.appComponent.applicationContextModule));
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            // Must list the same names as ViewModelComponent.getHiltViewModelMap.
            ImmutableSet<String> keys = ImmutableSet.of("com.midatra.tv.viewmodels.ViewModelHome", "com.midatra.tv.viewmodels.ViewModelPlayer", "com.midatra.tv.viewmodels.ViewModelSplash");
            // The builder is passed unbuilt, so a ViewModelComponent is only created when the
            // factory calls build.
            ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder(this.appComponent, this.activityRetainedComponent);
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keys, viewModelComponentBuilder);
        }
    }

    /**
     * getActivityRetainedLifecycle returns the lifecycle object through the provider built once in
     * initialize.
     */
    public static final class ActivityRetainedComponent extends ActivityRetainedComponentBase {
        /**
         * Raw Provider: get returns Object, so the lifecycle getter must cast.
         */
        public Provider lifecycleProvider;
        public final ActivityRetainedComponent self;
        public final AppComponent appComponent;

        /**
         * Ignores its constructor arguments. Unwrapped, each get would create a new lifecycle
         * object, so the DoubleCheck wrap in initialize keeps one per retained component.
         */
        public static final class ActivityRetainedLifecycleProvider<T> implements Provider<T> {
            public ActivityRetainedLifecycleProvider(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, int id) {
            }

            @Override
            public T get() {
                return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            }
        }

        /**
         * initialize must run here, before any call to getActivityRetainedLifecycle reads
         * lifecycleProvider.
         */
        public ActivityRetainedComponent(AppComponent appComponent) {
            this.self = this;
            this.appComponent = appComponent;
            initialize();
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The provided object must implement ActivityRetainedLifecycle, or this cast throws
            // ClassCastException.
            return (ActivityRetainedLifecycle) this.lifecycleProvider.get();
        }

        /**
         * Every activity component built through this method shares this retained component and
         * its cached lifecycle.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder(this.appComponent, this.self);
        }

        private void initialize() {
            Provider lifecycle = new ActivityRetainedLifecycleProvider<>(this.appComponent, this.self, 0);
            // A freshly made provider is never a DoubleCheck, so the wrap always happens; the
            // check only prevents double wrapping.
            this.lifecycleProvider = !(lifecycle instanceof DoubleCheck) ? DoubleCheck.provider(lifecycle) : lifecycle;
        }
    }

    /**
     * build passes the activity stored by activity, or null if activity was never called.
     */
    public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;
        public Activity activity;

        public ActivityComponentBuilder(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public ActivityComponent build() {
            return new ActivityComponent(this.appComponent, this.activityRetainedComponent, this.activity);
        }
    }

    /**
     * Needs only the root; each build creates an independent retained component with its own
     * lifecycle provider.
     */
    public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        public final AppComponent appComponent;

        public ActivityRetainedComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedComponent(this.appComponent);
        }
    }

    /**
     * build passes the fragment stored by fragment, or null if fragment was never called.
     */
    public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;
        public Fragment fragment;
        public final ActivityComponent activityComponent;

        public FragmentComponentBuilder(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent2) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent2;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        @Override
        public FragmentComponent build() {
            return new FragmentComponent(this.appComponent, this.activityRetainedComponent, this.activityComponent, this.fragment);
        }
    }

    /**
     * AppBase's component supplier calls this with a module wrapping the application. Nothing here
     * calls get, so no client, Gson or AdManager exists until first use.
     */
    public AppComponent(ApplicationContextModule applicationContextModule) {
        this.self = this;
        this.applicationContextModule = applicationContextModule;
        initialize();
    }

    // Every singleton provider is wrapped once in a DoubleCheck
    private void initialize() {
        // Assignment order does not matter between dependent ids (0 on 1, 3 on 1, 4 on 5). Each
        // SingletonProvider reads other fields only in get, not at construction.
        Provider<Retrofit> retrofit = new SingletonProvider<>(this, 1);
        this.retrofitProvider = !(retrofit instanceof DoubleCheck) ? DoubleCheck.provider(retrofit) : retrofit;
        Provider<MainApi> clientMain = new SingletonProvider<>(this, 0);
        this.clientMainProvider = !(clientMain instanceof DoubleCheck) ? DoubleCheck.provider(clientMain) : clientMain;
        Provider<AdManager> adManager = new SingletonProvider<>(this, 2);
        this.adManagerProvider = !(adManager instanceof DoubleCheck) ? DoubleCheck.provider(adManager) : adManager;
        Provider<PlayerApi> clientPlayer = new SingletonProvider<>(this, 3);
        this.clientPlayerProvider = !(clientPlayer instanceof DoubleCheck) ? DoubleCheck.provider(clientPlayer) : clientPlayer;
        // Id 5 is the string-converter client that ConfigApi (id 4) is created from.
        Provider<Retrofit> retrofitString = new SingletonProvider<>(this, 5);
        this.retrofitStringProvider = !(retrofitString instanceof DoubleCheck) ? DoubleCheck.provider(retrofitString) : retrofitString;
        Provider<ConfigApi> clientString = new SingletonProvider<>(this, 4);
        this.clientStringProvider = !(clientString instanceof DoubleCheck) ? DoubleCheck.provider(clientString) : clientString;
        // gsonProvider is independent of the Retrofit providers; its Gson is not the one built in
        // case 1.
        Provider<Gson> gson = new SingletonProvider<>(this, 6);
        this.gsonProvider = !(gson instanceof DoubleCheck) ? DoubleCheck.provider(gson) : gson;
    }
}
