/*
 * Sorts the configured modules into one list per capability the first time init runs, then routes
 * SDK calls to them. Lifecycle, permission and state callbacks go to every module of the matching
 * kind. Login and the two payment flows either call the single available module directly or, when
 * several exist, show the first container module filled with the candidates. In that multi-module
 * case the request data is parked in SdkContext so that RequestDispatcher can replay it once a
 * module is picked from the container. The lists are filled only by collectModules, so any call
 * made before init reaches no module.
 */
package com.renlara.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.callback.ConfigListener;
import com.renlara.fusion.callback.LoginResultListener;
import com.renlara.fusion.callback.ModuleCallbackListener;
import com.renlara.fusion.callback.ModuleResultListener;
import com.renlara.fusion.dispatch.BackPressedDispatcher;
import com.renlara.fusion.dispatch.ContainerDispatcher;
import com.renlara.fusion.dispatch.FloatButtonDispatcher;
import com.renlara.fusion.dispatch.GameEventDispatcher;
import com.renlara.fusion.dispatch.InitDispatcher;
import com.renlara.fusion.dispatch.LifeCycleDispatcher;
import com.renlara.fusion.dispatch.LoginDispatcher;
import com.renlara.fusion.dispatch.PayDispatcher;
import com.renlara.fusion.dispatch.PayForProductDispatcher;
import com.renlara.fusion.dispatch.RareLifeCycleDispatcher;
import com.renlara.fusion.dispatch.UserIdDispatcher;
import com.renlara.fusion.util.Logger;
import com.renlara.protocol.Module;
import com.renlara.protocol.container.GenericContainer;
import com.renlara.protocol.function.Function;
import com.renlara.protocol.function.Login;
import com.renlara.protocol.function.Pay;
import com.renlara.protocol.function.PayForProduct;
import com.renlara.protocol.function.Share;
import com.renlara.protocol.relay.GameEvent;
import com.renlara.protocol.relay.GetFusionsHandler;
import com.renlara.protocol.relay.GetUserId;
import com.renlara.protocol.relay.Init;
import com.renlara.protocol.relay.LifeCycle;
import com.renlara.protocol.relay.RareLifeCycle;
import com.renlara.protocol.ui.BackPressedDialog;
import com.renlara.protocol.ui.FloatButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ModuleRegistry {
    /**
     * Eagerly created process-wide singleton; the private constructor leaves getInstance as the
     * only way to reach it.
     */
    private static ModuleRegistry instance = new ModuleRegistry();
    /**
     * Set by collectModules so that later init calls do not append the same modules to the lists a
     * second time.
     */
    private boolean initialized;
    /**
     * Init modules not yet successfully initialized. init removes a module from here only when its
     * init succeeds, so a later init call tries the failed ones again.
     */
    private ArrayList<Module> pendingInitModules = new ArrayList<>();
    /**
     * One list per capability, kept in ModuleConfig's order. A module implementing several
     * interfaces sits in several lists, and the order decides which container is used and which
     * module is taken when a list holds just one.
     */
    private ArrayList<Module> userIdModules = new ArrayList<>();
    private ArrayList<Module> lifeCycleModules = new ArrayList<>();
    private ArrayList<Module> rareLifeCycleModules = new ArrayList<>();
    private ArrayList<Module> gameEventModules = new ArrayList<>();
    private ArrayList<Module> loginModules = new ArrayList<>();
    private ArrayList<Module> payModules = new ArrayList<>();
    private ArrayList<Module> payForProductModules = new ArrayList<>();
    private ArrayList<Module> shareModules = new ArrayList<>();
    private ArrayList<Module> containerModules = new ArrayList<>();
    private ArrayList<Module> floatButtonModules = new ArrayList<>();
    private ArrayList<Module> backPressedModules = new ArrayList<>();

    private ModuleRegistry() {
    }

    // Throws NullPointerException when no module matches; callers treat that as "not found".
    private Module findModuleByName(String name, ArrayList<Module> modules) {
        for (Module module : modules) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        throw new NullPointerException();
    }

    /**
     * Fills the first container module with every module registered for the function. It first
     * tells the container which function it hosts, then adds the candidates one at a time in list
     * order. With no container module it throws NullPointerException, which pay, payForProduct and
     * login catch.
     */
    private GenericContainer buildContainer(Function function) {
        if (containerModules.size() == 0) {
            throw new NullPointerException();
        }
        Module container = containerModules.get(0);
        ContainerDispatcher.getInstance().setSubModuleFunction((GenericContainer) container, function);
        ArrayList<Module> subModules = getModules(function);
        for (Module sub : subModules) {
            ContainerDispatcher.getInstance().putModule((GenericContainer) container, sub);
        }
        return (GenericContainer) container;
    }

    /**
     * Maps a function to its live module list. Only PAY, PAY_FOR_PRODUCT, LOGIN and SHARE have
     * one; any other value throws NullPointerException, so callers fall into their "not found"
     * handling.
     */
    private ArrayList<Module> getModules(Function function) {
        ArrayList<Module> modules = null;
        switch (function) {
            case PAY:
                modules = payModules;
                break;
            case PAY_FOR_PRODUCT:
                modules = payForProductModules;
                break;
            case LOGIN:
                modules = loginModules;
                break;
            case SHARE:
                modules = shareModules;
                break;
            default:
                break;
        }
        if (modules == null) {
            throw new NullPointerException();
        }
        return modules;
    }

    public static ModuleRegistry getInstance() {
        return instance;
    }

    /**
     * Reads the configured modules once and adds each to every list whose interface it implements.
     * The checks are independent ifs rather than else-if, so one module can serve several roles.
     * GetFusionsHandler modules are not stored; they are handed the RequestDispatcher singleton,
     * through which a container passes the chosen module back to be run.
     */
    private void collectModules() {
        ArrayList<Module> modules = ModuleConfig.getInstance().getModules();
        for (Module module : modules) {
            if (module instanceof Init) {
                pendingInitModules.add(module);
            }
            if (module instanceof LifeCycle) {
                lifeCycleModules.add(module);
            }
            if (module instanceof RareLifeCycle) {
                rareLifeCycleModules.add(module);
            }
            if (module instanceof GameEvent) {
                gameEventModules.add(module);
            }
            if (module instanceof GetFusionsHandler) {
                GetFusionsHandler handler = (GetFusionsHandler) module;
                handler.setFusionsHandler(RequestDispatcher.getInstance());
            }
            if (module instanceof GetUserId) {
                userIdModules.add(module);
            }
            if (module instanceof Login) {
                loginModules.add(module);
            }
            if (module instanceof Pay) {
                payModules.add(module);
            }
            if (module instanceof PayForProduct) {
                payForProductModules.add(module);
            }
            if (module instanceof Share) {
                shareModules.add(module);
            }
            if (module instanceof GenericContainer) {
                containerModules.add(module);
            }
            if (module instanceof FloatButton) {
                floatButtonModules.add(module);
            }
            if (module instanceof BackPressedDialog) {
                backPressedModules.add(module);
            }
        }
        initialized = true;
    }

    /**
     * This forward and the other lifecycle forwards run on the calling thread and reach only
     * LifeCycle modules. Permission results and saved-state callbacks go to RareLifeCycle modules
     * instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchActivityResult((LifeCycle) module, requestCode, resultCode, data);
        }
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Module module : rareLifeCycleModules) {
            RareLifeCycleDispatcher.getInstance().dispatchRequestPermissionsResult((RareLifeCycle) module, requestCode, permissions, grantResults);
        }
    }

    /**
     * With several product-pay modules, the user chooses in a container. The order id, role,
     * product and cpOrderId are parked in SdkContext for RequestDispatcher to replay, and the
     * listener is attached to every candidate beforehand because the choice is not yet known. With
     * exactly one module the call goes straight to payForProductWay; with none it only logs, and
     * the listener is never called.
     */
    public void payForProduct(final Activity activity, final String orderId, final Product product, final Role role, final String cpOrderId, final ModuleCallbackListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (payForProductModules.size() > 1) {
                    try {
                        SdkContext.getInstance().pendingOrderId = orderId;
                        SdkContext.getInstance().lastRole = role;
                        SdkContext.getInstance().lastCpOrderId = cpOrderId;
                        SdkContext.getInstance().lastProduct = product;
                        ArrayList<Module> modules = getModules(Function.PAY_FOR_PRODUCT);
                        for (Module module : modules) {
                            PayForProductDispatcher.getInstance().setPayListener((PayForProduct) module, listener);
                        }
                        GenericContainer container = buildContainer(Function.PAY_FOR_PRODUCT);
                        ContainerDispatcher.getInstance().showContainer(activity, container);
                    } catch (NullPointerException e) {
                        Logger.logError("not found container for pay!");
                        listener.onFail(null);
                    }
                } else if (payForProductModules.size() == 1) {
                    String name = payForProductModules.get(0).getName();
                    payForProductWay(activity, name, orderId, product, role, cpOrderId, listener);
                } else {
                    Logger.logError("not found any pay way!");
                }
            }
        });
    }

    /**
     * Sends the event name and role to every GameEvent module, in list order, on the UI thread.
     */
    void logEvent(final Activity activity, final String eventName, final Role role) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Module module : gameEventModules) {
                    GameEventDispatcher.getInstance().dispatchGameEvent(activity, (GameEvent) module, eventName, role);
                }
            }
        });
    }

    /**
     * Same selection as payForProduct, but for Pay modules and without a product. Only order id,
     * role and cpOrderId are parked, so lastProduct keeps whatever the previous product payment
     * stored.
     */
    public void pay(final Activity activity, final String orderId, final Role role, final String cpOrderId, final ModuleCallbackListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (payModules.size() > 1) {
                    try {
                        SdkContext.getInstance().pendingOrderId = orderId;
                        SdkContext.getInstance().lastRole = role;
                        SdkContext.getInstance().lastCpOrderId = cpOrderId;
                        ArrayList<Module> modules = getModules(Function.PAY);
                        for (Module module : modules) {
                            PayDispatcher.getInstance().setPayListener((Pay) module, listener);
                        }
                        GenericContainer container = buildContainer(Function.PAY);
                        ContainerDispatcher.getInstance().showContainer(activity, container);
                    } catch (NullPointerException e) {
                        Logger.logError("not found container for pay!");
                        listener.onFail(null);
                    }
                } else if (payModules.size() == 1) {
                    String name = payModules.get(0).getName();
                    payWay(activity, name, orderId, role, cpOrderId, listener);
                } else {
                    Logger.logError("not found any pay way!");
                }
            }
        });
    }

    /**
     * Runs one product-pay module chosen by name. The listener is attached before pay is called so
     * that the module's result reaches it, and an unknown name reports onFail(null). When reached
     * from payForProduct the code is already on the UI thread, so runOnUiThread runs the block at
     * once instead of posting it.
     */
    void payForProductWay(final Activity activity, final String name, final String orderId, final Product product, final Role role, final String cpOrderId, final ModuleCallbackListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PayForProduct module = (PayForProduct) findModuleByName(name, payForProductModules);
                    PayForProductDispatcher.getInstance().setPayListener(module, listener);
                    PayForProductDispatcher.getInstance().pay(activity, module, orderId, product, role, cpOrderId);
                } catch (NullPointerException e) {
                    Logger.logError("not found this pay way!");
                    listener.onFail(null);
                }
            }
        });
    }

    /**
     * Pay counterpart of payForProductWay; the name is looked up in the Pay list, and no product
     * is passed.
     */
    void payWay(final Activity activity, final String name, final String orderId, final Role role, final String cpOrderId, final ModuleCallbackListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Pay module = (Pay) findModuleByName(name, payModules);
                    PayDispatcher.getInstance().setPayListener(module, listener);
                    PayDispatcher.getInstance().pay(activity, module, orderId, role, cpOrderId);
                } catch (NullPointerException e) {
                    Logger.logError("not found this pay way!");
                    listener.onFail(null);
                }
            }
        });
    }

    /**
     * Runs one login module chosen by name with the given autoLogin flag; an unknown name reports
     * onFail(null) to the listener.
     */
    public void loginWay(final Activity activity, final String name, final boolean autoLogin, final LoginResultListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Login module = (Login) findModuleByName(name, loginModules);
                    LoginDispatcher.getInstance().setLoginListener(module, listener);
                    LoginDispatcher.getInstance().login(activity, module, autoLogin);
                } catch (NullPointerException e) {
                    Logger.logError("not found this login way!");
                    listener.onFail(null);
                }
            }
        });
    }

    /**
     * Sorts the modules on first use, then initializes only the Init modules whose name has an
     * entry in modulesInfo, passing that entry as their parameters. Readiness is reported once all
     * of them have answered: notifyReady if every one succeeded, otherwise notifyConfig with the
     * entries of the modules that failed. An empty modulesInfo, no pending Init modules, or no
     * name match each report notifyReady at once.
     */
    public void init(final Activity activity, Map<String, Map<String, String>> modulesInfo, final ConfigListener listener) {
        if (!initialized) {
            collectModules();
        }
        if (modulesInfo.size() != 0) {
            if (pendingInitModules.size() != 0) {
                final ArrayList<Module> pendingModules = new ArrayList<>();
                // Starts as a name-to-config map for every module being initialized. Each success
                // removes its entry, so once all have answered only the failures remain. Example:
                // A and B match, A succeeds and B fails, which leaves {B} and produces
                // notifyConfig({B}).
                final HashMap<String, Map<String, String>> matched = new HashMap<>();
                for (Module module : pendingInitModules) {
                    String name = module.getName();
                    Map<String, String> info = modulesInfo.get(name);
                    if (info != null) {
                        pendingModules.add(module);
                        matched.put(name, info);
                    }
                }
                if (matched.size() == 0) {
                    listener.notifyReady();
                    return;
                }
                // Iterates over a copy because the callbacks remove from pendingModules. When init
                // runs on the UI thread, runOnUiThread executes immediately, so a module that
                // answers synchronously would otherwise change the list during the loop.
                for (final Module module : new ArrayList<>(pendingModules)) {
                    final String name = module.getName();
                    final Map<String, String> params = modulesInfo.get(name);
                    Logger.logInfo("init module " + name);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InitDispatcher.getInstance().initModule(activity, (Init) module, params, new ModuleResultListener() {
                                @Override
                                public void onSuccess(Module module) {
                                    Logger.logInfo(module.getName() + " init did success");
                                    // remove(Object) goes by equals, so the module passed to the
                                    // callback must match the one started for checkDone to ever
                                    // see an empty list.
                                    pendingModules.remove(module);
                                    pendingInitModules.remove(module);
                                    matched.remove(name);
                                    checkDone();
                                }

                                @Override
                                public void onFail(Module module) {
                                    Logger.logInfo(module.getName() + " init did fail");
                                    pendingModules.remove(module);
                                    checkDone();
                                }

                                // Fires only after every started module has reported; a module
                                // that never calls back leaves the listener without a
                                // notification.
                                private void checkDone() {
                                    if (pendingModules.size() == 0) {
                                        if (matched.size() > 0) {
                                            listener.notifyConfig(matched);
                                        } else {
                                            listener.notifyReady();
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                // Completion is reported from the callbacks, so the notifyReady below must not run
                // on this path.
                return;
            }
        }
        listener.notifyReady();
    }

    /**
     * Uses the same choice as pay: several login modules go through the container, with the
     * autoLogin flag parked for RequestDispatcher, and a single module goes straight to loginWay.
     * A missing container or an empty login list is only logged; the listener is not called on
     * these paths.
     */
    public void login(final Activity activity, final boolean autoLogin, final LoginResultListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginModules.size() > 1) {
                    try {
                        SdkContext.getInstance().pendingAutoLogin = autoLogin;
                        ArrayList<Module> modules = getModules(Function.LOGIN);
                        for (Module module : modules) {
                            LoginDispatcher.getInstance().setLoginListener((Login) module, listener);
                        }
                        GenericContainer container = buildContainer(Function.LOGIN);
                        ContainerDispatcher.getInstance().showContainer(activity, container);
                    } catch (NullPointerException e) {
                        Logger.logError("not found container for login!");
                    }
                } else if (loginModules.size() == 1) {
                    String name = loginModules.get(0).getName();
                    loginWay(activity, name, autoLogin, listener);
                } else {
                    Logger.logError("not found any login way!");
                }
            }
        });
    }

    public void onNewIntent(Intent intent) {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchNewIntent((LifeCycle) module, intent);
        }
    }

    void onSaveInstanceState(Bundle outState) {
        for (Module module : rareLifeCycleModules) {
            RareLifeCycleDispatcher.getInstance().dispatchSaveInstanceState((RareLifeCycle) module, outState);
        }
    }

    void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        for (Module module : rareLifeCycleModules) {
            RareLifeCycleDispatcher.getInstance().dispatchSaveInstanceState((RareLifeCycle) module, outState, outPersistentState);
        }
    }

    /**
     * Passes the user id to each GetUserId module on the caller's thread.
     */
    void setUserId(String userId) {
        for (Module module : userIdModules) {
            UserIdDispatcher.getInstance().setUserId((GetUserId) module, userId);
        }
    }

    /**
     * Posts to the UI thread of the activity SdkContext currently holds; hideFloatButtons mirrors
     * this and calls hide instead.
     */
    void showFloatButtons() {
        SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Module module : floatButtonModules) {
                    FloatButtonDispatcher.getInstance().showFloatButton((FloatButton) module);
                }
            }
        });
    }

    void onRestoreInstanceState(Bundle savedInstanceState) {
        for (Module module : rareLifeCycleModules) {
            RareLifeCycleDispatcher.getInstance().dispatchRestoreInstanceState((RareLifeCycle) module, savedInstanceState);
        }
    }

    void onRestoreInstanceState(Bundle savedInstanceState,
                                PersistableBundle persistentState) {
        for (Module module : rareLifeCycleModules) {
            RareLifeCycleDispatcher.getInstance().dispatchRestoreInstanceState((RareLifeCycle) module, savedInstanceState, persistentState);
        }
    }

    void hideFloatButtons() {
        SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Module module : floatButtonModules) {
                    FloatButtonDispatcher.getInstance().hideFloatButton((FloatButton) module);
                }
            }
        });
    }

    /**
     * Does nothing when there is no current activity. Otherwise the dispatcher receives the whole
     * back-pressed list in one call rather than one module at a time.
     */
    void showBackPressedDialog() {

        final Activity activity = SdkContext.getInstance().getCurrentActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BackPressedDispatcher.getInstance().dispatchBackPressed(backPressedModules, activity);
                }
            });
        }
    }

    /**
     * Standard activity lifecycle forwards, each relayed to every LifeCycle module in list order.
     */
    public void onStart() {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchStart((LifeCycle) module);
        }
    }

    public void onResume() {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchResume((LifeCycle) module);
        }
    }

    public void onPause() {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchPause((LifeCycle) module);
        }
    }

    public void onStop() {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchStop((LifeCycle) module);
        }
    }

    public void onDestroy() {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchDestroy((LifeCycle) module);
        }
    }

    public void onRestart() {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchRestart((LifeCycle) module);
        }
    }

    public void onBackPressed() {
        for (Module module : lifeCycleModules) {
            LifeCycleDispatcher.getInstance().dispatchBackPressed((LifeCycle) module);
        }
    }
}
