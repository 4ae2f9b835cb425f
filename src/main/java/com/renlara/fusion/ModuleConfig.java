/*
 * Holds the configuration read from a bundled, encoded asset: module instances created by
 * reflection, module ids by name, locally supplied module init params, and every other top-level
 * key as a game setting. loadConfig fills these during init, and the static getters then read the
 * app id, key, package id, server URL and flags from the game settings, returning null for absent
 * keys.
 */
package com.renlara.fusion;

import android.app.Activity;

import com.renlara.fusion.util.CryptoUtil;
import com.renlara.fusion.util.Logger;
import com.renlara.protocol.Module;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ModuleConfig {
    private static ModuleConfig instance = new ModuleConfig();
    private ArrayList<Module> modules = new ArrayList<>();
    private Map<String, Map<String, String>> moduleInitParams = new HashMap<>();
    private HashMap<String, String> gameConfig = new HashMap<>();
    private HashMap<String, String> moduleIds = new HashMap<>();


    private ModuleConfig(){}

    static ModuleConfig getInstance(){
        return instance;
    }

    /**
     * Lines are joined with no separator before decoding, so line breaks in the asset are dropped.
     * Under modules, each key is a module name whose entry class needs a public no-arg
     * constructor; id and localInit are required, and initParams are kept only when localInit
     * isn't "0". Any exception ends parsing but keeps what was read so far; lists and maps are
     * only added to, never cleared.
     */
    public void loadConfig(Activity activity){
        try {
            String configString = "";
            InputStream inputStream = activity.getAssets().open("7road_module_config");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                configString += line;
            }
            bufferedReader.close();
            configString = CryptoUtil.decodeCustomEncoding(configString);

            JSONObject rootJson = new JSONObject(configString);
            Iterator<String> rootJsonIterator = rootJson.keys();
            while (rootJsonIterator.hasNext()){
                String rootKeyName = rootJsonIterator.next();
                if ("modules".equals(rootKeyName)){
                    JSONObject modulesJson = rootJson.getJSONObject("modules");
                    Iterator<String> moduleNameIterator = modulesJson.keys();
                    while (moduleNameIterator.hasNext()){
                        String moduleName = moduleNameIterator.next();
                        JSONObject moduleJson = modulesJson.getJSONObject(moduleName);
                        String entryName = moduleJson.getString("entry");
                        // The cast requires the entry class to implement Module; a wrong class
                        // throws and ends parsing.
                        Module module = (Module) Class.forName(entryName).newInstance();
                        modules.add(module);
                        Logger.logInfo("find module: " + moduleName + ", entry: " + entryName);
                        String moduleId = moduleJson.getString("id");
                        moduleIds.put(moduleName, moduleId);

                        if (!"0".equals(moduleJson.getString("localInit"))){
                            if (moduleJson.has("initParams")){
                                JSONObject initparamsJson = moduleJson.getJSONObject("initParams");
                                Iterator<String> initParamsKeyIterator = initparamsJson.keys();
                                HashMap<String, String> initParamsMap = new HashMap<>();
                                while (initParamsKeyIterator.hasNext()){
                                    String initParamKey = initParamsKeyIterator.next();
                                    String initParamValue = initparamsJson.getString(initParamKey);
                                    initParamsMap.put(initParamKey, initParamValue);
                                }
                                moduleInitParams.put(moduleName, initParamsMap);
                            }
                        }
                    }
                } else {
                    // Non-module keys are stored as strings, so a number 1 in the config is read
                    // back as "1".
                    String rootKeyValue = rootJson.getString(rootKeyName);
                    gameConfig.put(rootKeyName, rootKeyValue);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        Logger.logInfo("parseConfig:");
        Logger.logInfo("gameConfig:" + gameConfig);
        Logger.logInfo("moduleInitParams:" + moduleInitParams);
    }

    /**
     * Maps a module name to its configured id; returns null for a name absent from the modules
     * section.
     */
    static String getModuleId(String moduleName){
        return getInstance().moduleIds.get(moduleName);
    }

    /**
     * True only for the exact string "1"; an absent or any other value turns logging off.
     */
    static public boolean isPrintLogEnabled(){
        return "1".equals(ModuleConfig.getInstance().getGameConfig().get("printLog"));
    }

    ArrayList<Module> getModules(){
        return modules;
    }

    Map<String, Map<String, String>> getModuleInitParams(){
        return moduleInitParams;
    }

    HashMap<String, String> getGameConfig(){
        return gameConfig;
    }

    static String getAppId(){
        return ModuleConfig.getInstance().getGameConfig().get("appId");
    }

    static String getAppKey(){
        return ModuleConfig.getInstance().getGameConfig().get("appKey");
    }

    static String getPackageId(){
        return ModuleConfig.getInstance().getGameConfig().get("packageId");
    }

    static String getServerUrl(){
        return ModuleConfig.getInstance().getGameConfig().get("serverUrl");
    }

    /**
     * Read from the game settings; null when the config has no encryptKey.
     */
    static public String getEncryptKey(){
        return ModuleConfig.getInstance().getGameConfig().get("encryptKey");
    }

    static public String getDefaultEncryptKey(){
        return "YOUR_16_BYTE_KEY";
    }
}
