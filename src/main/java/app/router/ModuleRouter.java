/*
 * Opens a screen by asking the routers of the application's modules, taken from
 * AppContext.getMods, in list order. With a feature name, only the first module of that name whose
 * router is non-null is used, and its answer is returned as it is. Without a feature name, routers
 * are tried in turn until one reports that it opened the target. The overloads cover int or String
 * targets, an optional Bundle and flag, and start-for-result from an Activity or a Fragment.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirelor.app.AppContext;

import java.util.ArrayList;

import app.router2.ActivityLauncher;
import app.router2.AppModule;

/**
 * 模块间的界面跳转：遍历各模块的路由，由找到的路由打开目标界面
 */
public class ModuleRouter {

  private static ModuleRouter singleton;
  private Context context;

  public ModuleRouter(Context context) {
    this.context = context;
  }

  /**
   * Created lazily under the class lock. It keeps getApplicationContext() of the first caller's
   * context.
   */
  public static ModuleRouter getInstance(Context context) {
    synchronized (ModuleRouter.class) {
      if (singleton == null) {
        singleton = new ModuleRouter(context.getApplicationContext());
      }
    }
    return singleton;
  }

  /**
   * 遍历Module来查找Router，有路由，并且找到了该路由，就返回
   */
  public boolean showActivity(String feature, int target, Bundle params) {
    // The cast requires the application object to be an AppContext.
    AppContext appContext = (AppContext) context.getApplicationContext();
    ArrayList<AppModule> appModules = appContext.getMods();
    ActivityLauncher launcher = null;
    if (feature != null) {
      for (AppModule module : appModules) {
        if (module.getName().equals(feature)) {
          launcher = module.getRouter(context);
          if (launcher != null) {
            // A null Bundle selects the launcher's target-only overload. Its result is returned
            // even when false, so no other module is tried.
            return params == null? launcher.showActivity(target):launcher.showActivity(target, params);
          }
        }
      }
    } else {
      for (AppModule module : appModules) {
        launcher = module.getRouter(context);
        // Without a feature, params go unchanged, possibly null, to each launcher's two-argument
        // overload.
        if (launcher != null && launcher.showActivity(target, params)) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean showActivityForResult(String feature, Activity activity,
      int target, int requestCode, Bundle params) {
    AppContext appContext = (AppContext) context.getApplicationContext();
    ArrayList<AppModule> appModules = appContext.getMods();
    ActivityLauncher launcher = null;
    if (feature != null) {
      for (AppModule module : appModules) {
        if (module.getName().equals(feature)) {
          launcher = module.getRouter(context);
          if (launcher != null) {
            return launcher.showActivityForResult(activity, target, requestCode, params);
          }
        }
      }
    } else {
      // With no feature, this delegates to the overload that tries every module.
      return showActivityForResult(activity, target, requestCode, params);
    }
    return false;
  }

  /**
   * As showActivity: each module's router is asked in turn until one has the target.
   */
  public boolean showActivityForResult(Activity activity,
      int target, int requestCode, Bundle params) {
    AppContext appContext = (AppContext) context.getApplicationContext();
    ArrayList<AppModule> appModules = appContext.getMods();
    ActivityLauncher launcher = null;
    
      for (AppModule module : appModules) {
        launcher = module.getRouter(context);
        // Returns true at the first router that accepts, and false if none accepts or the module
        // list is empty.
        if (launcher != null && launcher.showActivityForResult(activity, target, requestCode, params)) {
          return true;
        }
      }

    return false;
  }
  
  public boolean showActivity(int target) {
    return showActivity(null, target, null);
  }

  public boolean showActivity(int target, Bundle params) {
    return showActivity(null, target, params);
  }

  public boolean showActivity(int target, int flag) {
    // Goes through the four-argument overload with no Bundle, so each launcher is called as
    // showActivity(target, null, flag).
    return showActivity(null, target, null, flag);
  }

  public boolean showActivityForResult(Fragment fragment,
      int target, int requestCode, Bundle params) {
    // A null fragment returns false without asking any module.
    if (fragment == null) {
      return false;
    }
    AppContext appContext = (AppContext) context.getApplicationContext();
    ArrayList<AppModule> appModules = appContext.getMods();
    ActivityLauncher launcher = null;
      for (AppModule module : appModules) {
        launcher = module.getRouter(context);
        if (launcher != null && launcher.showActivityForResult(fragment, target, requestCode, params)) {
          return true;
        }
      }
    return false;
  }

  public boolean showActivity(String feature, int target, Bundle params,
      int flag) {
    AppContext appContext = (AppContext) context.getApplicationContext();
    ArrayList<AppModule> appModules = appContext.getMods();
    ActivityLauncher launcher = null;
    if (feature != null) {
      for (AppModule module : appModules) {
        if (module.getName().equals(feature)) {
          launcher = module.getRouter(context);
          if (launcher != null) {
            // With a Bundle the three-argument launcher call is used; without one, the
            // target-and-flag call is used.
            return params != null?launcher.showActivity(target, params, flag):launcher.showActivity(target, flag);
          }
        }
      }
    } else {
      for (AppModule module : appModules) {
        launcher = module.getRouter(context);
        if (launcher != null && launcher.showActivity(target, params, flag)) {
          return true;
        }
      }
    }
    return false;
  }
  
  public boolean showActivity(String feature, int target) {
    return showActivity(feature, target, null);
  }
  
  public boolean showActivity(String target) {
    // Passing a String target with null feature and null Bundle resolves to the String-target
    // overload below, not the int one.
    return showActivity(null, target, null);
  }
  /**
   * Same lookup as the int-target version, but the String target is forwarded to the launcher's
   * String overloads.
   */
  public boolean showActivity(String feature, String target, Bundle params) {
    AppContext appContext = (AppContext) context.getApplicationContext();
    ArrayList<AppModule> appModules = appContext.getMods();
    ActivityLauncher launcher = null;
    if (feature != null) {
      for (AppModule module : appModules) {
        if (module.getName().equals(feature)) {
          launcher = module.getRouter(context);
          if (launcher != null) {
            return params == null? launcher.showActivity(target):launcher.showActivity(target, params);
          }
        }
      }
    } else {
      for (AppModule module : appModules) {
        launcher = module.getRouter(context);
        if (launcher != null && launcher.showActivity(target, params)) {
          return true;
        }
      }
    }
    return false;
  }
}
