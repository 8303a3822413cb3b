/*
 * Finds packages that have no recorded app type and asks the category provider for their mappings
 * in the app's language. Any non-empty result is handed to the model to store. An exception at any
 * step is printed and ends the run.
 */
package com.ant.launcher;

import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.domain.AppMapping;
import com.ant.util.AppUtils;

import java.util.List;

class LoadAppMappingsTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;

    LoadAppMappingsTask(LauncherModel.LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public void run() {
        Launcher launcher = Launcher.instance;
        try{
            AppTypeDao appTypeDao = new AppTypeDao();
            // The package names come back as a single string, which is passed as is to the
            // provider query.
            String packageNames = appTypeDao.findUnrecordedPackages(launcher);
            CategoryProvider categoryProvider = CategoryProvider.getInstance();
            List<AppMapping> appMappings = categoryProvider.queryAppMappings(packageNames, AppUtils.getAppLanguage(launcher));
            // A null or empty list leaves the model untouched.
            if (appMappings != null && appMappings.size() > 0) {
                LauncherApp.getInstance().getModel().updateAppMappings(launcher, appMappings);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
