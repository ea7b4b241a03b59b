package di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.ads.AdManager;

import api.ClientMain;
import api.ClientPlayer;
import api.ClientString;

import builders.ActivityBuilder;
import builders.FragmentBuilder;
import builders.RetainedBuilder;
import builders.ServiceBuilder;
import builders.ViewModelBuilder;

import caching.CachedProvider;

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

import factories.ViewModelFactories;

import app.fragments.PlayerFragment;

import http.RestClient;

import java.util.Map;
import java.util.Objects;

import jsonconv.JsonConverterFactory;

import modules.ContextModule;

import providers.InstanceProvider;

import app.repository.RepositoryMain;
import app.repository.RepositoryPlayer;

import retained.RetainedLifecycle;

import stringconv.StringConverterFactory;

import util.ContextHelper;

/**
 * Root component for the application. Every provider is built in initialize and wrapped in a
 * CachedProvider; no client, Gson or AdManager is created until its get runs.
 */
public final class AppComponent extends ActivityRetainedBase {
    public final ContextModule applicationContextModule;
    public InstanceProvider<AdManager> appRepositoryProvider;
    public final AppComponent self;
    public InstanceProvider<ClientString> clientStringProvider;
    public InstanceProvider<Gson> gsonProvider;
    public InstanceProvider<ClientPlayer> clientPlayerProvider;
    public InstanceProvider<RestClient> retrofitStringProvider;
    public InstanceProvider<RestClient> retrofitProvider;
    public InstanceProvider<ClientMain> clientMainProvider;

    /**
     * One provider class serves all root bindings, chosen by id. The ids used in initialize must
     * match these cases, and any other id throws AssertionError.
     */
    public static final class SingletonProvider<T> implements InstanceProvider<T> {
        public final AppComponent appComponent;
        public final int id;

        public SingletonProvider(AppComponent appComponent2, int id2) {
            this.appComponent = appComponent2;
            this.id = id2;
        }

        @Override
        public T get() {
            switch (this.id) {
                case 0:
                    // Reads retrofitProvider only when get runs, so that field must already be
                    // set; initialize sets every field before returning.
                    return (T) this.appComponent.retrofitProvider.get().create(ClientMain.class);
                case 1: {
                    RestClient.Builder builder = new RestClient.Builder();
                    // Ids 1 and 5 share the base URL. Id 1 attaches a JSON converter and backs
                    // ClientMain and ClientPlayer; id 5 attaches a string converter and backs
                    // ClientString.
                    builder.baseUrl("https://media.example/api/");
                    // This Gson is separate from the instance gsonProvider returns.
                    Gson gson = new Gson();
                    JsonConverterFactory converterFactory = new JsonConverterFactory(gson);
                    builder.converterFactories.add(converterFactory);
                    return (T) builder.build();
                }
                case 2:
                    return (T) new AdManager();
                case 3:
                    return (T) this.appComponent.retrofitProvider.get().create(ClientPlayer.class);
                case 4:
                    return (T) this.appComponent.retrofitStringProvider.get().create(ClientString.class);
                case 5: {
                    RestClient.Builder builder = new RestClient.Builder();
                    builder.baseUrl("https://media.example/api/");
                    StringConverterFactory converterFactory = new StringConverterFactory();
                    builder.converterFactories.add(converterFactory);
                    return (T) builder.build();
                }
                case 6:
                    return (T) new Gson();
                default:
                    throw new AssertionError(this.id);
            }
        }
    }

    /**
     * Each call returns a fresh builder holding only this component.
     */
    @Override
    public ServiceBuilder b() {
        return new ServiceComponentBuilder(this.self);
    }

    @Override
    public RetainedBuilder c() {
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
     * Fragments take their factory set from the activity component, so they see the same
     * view-model keys as their activity.
     */
    public static final class FragmentComponent extends FragmentBase {
        public final ActivityComponent activityComponent;

        public FragmentComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent2, Fragment fragment) {
            this.activityComponent = activityComponent2;
        }

        @Override
        public ViewModelFactories.FactorySet getFragmentFactories() {
            return this.activityComponent.getActivityFactories();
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

    public static final class ServiceComponentBuilder implements ServiceBuilder {
        public Service service;
        public final AppComponent appComponent;

        public ServiceComponentBuilder(AppComponent appComponent2) {
            this.appComponent = appComponent2;
        }
    }

    public static final class ViewModelComponentBuilder implements ViewModelBuilder {
        public SavedStateHandle savedStateHandle;
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;

        public ViewModelComponentBuilder(AppComponent appComponent2, ActivityRetainedComponent activityRetainedComponent2) {
            this.appComponent = appComponent2;
            this.activityRetainedComponent = activityRetainedComponent2;
        }
    }

    /**
     * One per SavedStateHandle. Its view-model providers are not wrapped in CachedProvider, so
     * every get builds a new view model.
     */
    public static final class ViewModelComponent extends ViewModelBase {
        public InstanceProvider<ViewModelPlayer> playerViewModelProvider;
        public final ViewModelComponent self;
        public final AppComponent appComponent;
        public InstanceProvider<ViewModelHome> homeViewModelProvider;
        public final ActivityRetainedComponent activityRetainedComponent;
        public InstanceProvider<ViewModelSplash> splashViewModelProvider;
        public final SavedStateHandle savedStateHandle;

        /**
         * Id 0 builds ViewModelHome, 1 ViewModelPlayer and 2 ViewModelSplash, matching initialize;
         * any other id throws AssertionError.
         */
        public static final class ViewModelProvider<T> implements InstanceProvider<T> {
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
                    // appRepositoryProvider.
                    return (T) new ViewModelHome(this.viewModelComponent.provideRepositoryMain(), this.viewModelComponent.appComponent.appRepositoryProvider.get());
                } else if (i == 1) {
                    Context context = this.viewModelComponent.appComponent.applicationContextModule.context;
                    // A null application context fails here with a NullPointerException carrying
                    // this message.
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    // A fresh RepositoryPlayer each time, fed from the root's client and Gson
                    // providers plus this component's SavedStateHandle.
                    return (T) new ViewModelPlayer(new RepositoryPlayer(context, this.viewModelComponent.appComponent.clientPlayerProvider.get(), this.viewModelComponent.appComponent.clientStringProvider.get(), this.viewModelComponent.appComponent.gsonProvider.get()), this.viewModelComponent.appComponent.appRepositoryProvider.get(), this.viewModelComponent.savedStateHandle);
                } else if (i == 2) {
                    return (T) new ViewModelSplash(this.viewModelComponent.provideRepositoryMain(), this.viewModelComponent.appComponent.appRepositoryProvider.get());
                } else {
                    throw new AssertionError(this.id);
                }
            }
        }

        /**
         * self is set before initialize because the providers keep it; a null self would only fail
         * later, inside get.
         */
        public ViewModelComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, SavedStateHandle savedStateHandle) {
            this.self = this;
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.savedStateHandle = savedStateHandle;
            initialize();
        }

        @Override
        public Map<String, InstanceProvider<ViewModel>> getViewModelMap() {
            // Keys are fully qualified class names and must match the set in getActivityFactories.
            // ImmutableMap.of rejects duplicate keys and null values, so initialize must have run
            // first.
            return ImmutableMap.<String, InstanceProvider<ViewModel>>of("com.midatra.tv.viewmodels.ViewModelHome", (InstanceProvider) this.homeViewModelProvider, "com.midatra.tv.viewmodels.ViewModelPlayer", (InstanceProvider) this.playerViewModelProvider, "com.midatra.tv.viewmodels.ViewModelSplash", (InstanceProvider) this.splashViewModelProvider);
        }

        public final RepositoryMain provideRepositoryMain() {
            Context context = this.appComponent.applicationContextModule.context;
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
            ClientMain clientMain = this.appComponent.clientMainProvider.get();
            return new RepositoryMain(context, clientMain);
        }

        private void initialize() {
            this.homeViewModelProvider = new ViewModelProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 0);
            this.playerViewModelProvider = new ViewModelProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 1);
            this.splashViewModelProvider = new ViewModelProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 2);
        }
    }

    public static final class ActivityComponent extends ActivityBase {
        public final ActivityComponent self;
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;

        public ActivityComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, Activity activity) {
            this.self = this;
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public FragmentBuilder d() {
            return new FragmentComponentBuilder(this.appComponent, this.activityRetainedComponent, this.self);
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
        }

        @Override
        public void injectSplash(Splash splash) {
        }

        @Override
        public ViewModelFactories.FactorySet getActivityFactories() {
            // A null application from getApplication throws NullPointerException with this
            // message.
            Application application = ContextHelper.getApplication(this.appComponent.applicationContextModule.context);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            // Must list the same names as ViewModelComponent.getViewModelMap.
            ImmutableSet<String> keys = ImmutableSet.of("com.midatra.tv.viewmodels.ViewModelHome", "com.midatra.tv.viewmodels.ViewModelPlayer", "com.midatra.tv.viewmodels.ViewModelSplash");
            // A new builder on every call; it carries the retained component, not this activity
            // component.
            ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder(this.appComponent, this.activityRetainedComponent);
            return new ViewModelFactories.FactorySet(application, keys, viewModelComponentBuilder);
        }
    }

    /**
     * b returns the lifecycle object through the provider built once in initialize.
     */
    public static final class ActivityRetainedComponent extends ServiceBase {
        public InstanceProvider cacheProvider;
        public final ActivityRetainedComponent self;
        public final AppComponent appComponent;

        public static final class ActivityRetainedCacheProvider<T> implements InstanceProvider<T> {
            public ActivityRetainedCacheProvider(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, int id) {
            }

            @Override
            public T get() {
                return (T) new dagger.hilt.android.internal.managers.c_2.d_2();
            }
        }

        public ActivityRetainedComponent(AppComponent appComponent) {
            this.self = this;
            this.appComponent = appComponent;
            initialize();
        }

        @Override
        public RetainedLifecycle b() {
            // The provided object must implement RetainedLifecycle, or this cast throws
            // ClassCastException.
            return (RetainedLifecycle) this.cacheProvider.get();
        }

        @Override
        public ActivityBuilder a() {
            return new ActivityComponentBuilder(this.appComponent, this.self);
        }

        private void initialize() {
            InstanceProvider cache = new ActivityRetainedCacheProvider<>(this.appComponent, this.self, 0);
            // A freshly made provider is never a CachedProvider, so the wrap always happens; the
            // check only prevents double wrapping.
            this.cacheProvider = !(cache instanceof CachedProvider) ? new CachedProvider<>(cache) : cache;
        }
    }

    public static final class ActivityComponentBuilder implements ActivityBuilder {
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;
        public Activity activity;

        public ActivityComponentBuilder(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    public static final class ActivityRetainedComponentBuilder implements RetainedBuilder {
        public final AppComponent appComponent;

        public ActivityRetainedComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }

    public static final class FragmentComponentBuilder implements FragmentBuilder {
        public final AppComponent appComponent;
        public final ActivityRetainedComponent activityRetainedComponent;
        public Fragment fragment;
        public final ActivityComponent activityComponent;

        public FragmentComponentBuilder(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent2) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent2;
        }
    }

    /**
     * Fields are assigned before initialize, and providers read them only when get runs.
     */
    public AppComponent(ContextModule applicationContextModule) {
        this.self = this;
        this.applicationContextModule = applicationContextModule;
        initialize();
    }

    // Every singleton provider is wrapped once in a CachedProvider
    private void initialize() {
        // Ids pick the case in SingletonProvider.get. Providers read other fields only inside get,
        // so the assignment order here is free as long as no get runs before initialize returns.
        InstanceProvider<RestClient> retrofit = new SingletonProvider<>(this, 1);
        this.retrofitProvider = !(retrofit instanceof CachedProvider) ? new CachedProvider<>(retrofit) : retrofit;
        InstanceProvider<ClientMain> clientMain = new SingletonProvider<>(this, 0);
        this.clientMainProvider = !(clientMain instanceof CachedProvider) ? new CachedProvider<>(clientMain) : clientMain;
        InstanceProvider<AdManager> appRepository = new SingletonProvider<>(this, 2);
        this.appRepositoryProvider = !(appRepository instanceof CachedProvider) ? new CachedProvider<>(appRepository) : appRepository;
        InstanceProvider<ClientPlayer> clientPlayer = new SingletonProvider<>(this, 3);
        this.clientPlayerProvider = !(clientPlayer instanceof CachedProvider) ? new CachedProvider<>(clientPlayer) : clientPlayer;
        // Id 5 is the string-converter client that ClientString (id 4) is created from.
        InstanceProvider<RestClient> retrofitString = new SingletonProvider<>(this, 5);
        this.retrofitStringProvider = !(retrofitString instanceof CachedProvider) ? new CachedProvider<>(retrofitString) : retrofitString;
        InstanceProvider<ClientString> clientString = new SingletonProvider<>(this, 4);
        this.clientStringProvider = !(clientString instanceof CachedProvider) ? new CachedProvider<>(clientString) : clientString;
        InstanceProvider<Gson> gson = new SingletonProvider<>(this, 6);
        this.gsonProvider = !(gson instanceof CachedProvider) ? new CachedProvider<>(gson) : gson;
    }
}
