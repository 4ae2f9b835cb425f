/*
 * Fills Java objects from JSON text by calling their one-argument String setters through
 * reflection. populateFromJson fills one given object; parseObjectList makes a fresh instance of
 * the given object's class for each array element; parseStringMap copies one nested JSON object
 * into a string map. Both object paths skip null, "null" and empty values, turn every other value
 * into its string form, and pass each key and value to invokeSetter. invokeSetter looks for a
 * setter named "set" plus the key with an upper-case first letter, first on the class and then on
 * its direct superclass. Keys with no matching setter are ignored.
 */
package com.lannorio.sdk.base.json;

import com.lannorio.sdk.base.Exception.OasisSdkException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Created on the first getInstance call; the parsing methods are static and do not use it.
     */
    private static JsonParser instance = null;

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }

    /**
     * Fills the given object from a JSON object string through its String setters.
     *
     * @throws JSONException
     * @throws OasisSdkException
     */

    public static void populateFromJson(String jsonStr, Object obj)
            throws JSONException, OasisSdkException {
        JSONObject root;
        // The text is parsed before the null check, so malformed JSON raises JSONException even
        // when obj is null.
        root = new JSONObject(jsonStr);
        if (obj == null) {
            throw new OasisSdkException("Object is null,please init Object");
        }
        Iterator<String> iterator = root.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object attributeValue = root.get(key);
            // Any value whose string form is "null" is skipped, including the JSON string "null".
            // Numbers and nested values reach the setter as text:
            // {"name":"a","age":3,"x":null,"y":""} calls setName("a") and setAge("3"), and skips x
            // and y.
            if (attributeValue != null && !"null".equals(String.valueOf(attributeValue))
                    && !"".equals(attributeValue)) {
                invokeSetter(key, String.valueOf(attributeValue), obj);
            }
        }

    }

    /**
     * Builds a list of new instances of the given object's class from a JSON array string.
     *
     * @return List
     * @throws JSONException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws OasisSdkException
     */

    public static List<Object> parseObjectList(String jsonStr, Object obj)
            throws JSONException, OasisSdkException, IllegalAccessException,
            InstantiationException {
        JSONArray root;
        root = new JSONArray(jsonStr);
        if (obj == null) {
            throw new OasisSdkException("Object is null,please init Object");
        }
        List<Object> list = new ArrayList<Object>();
        int length = root.length();
        for (int i = 0; i < length; i++) {
            JSONObject jo = root.getJSONObject(i);
            // The passed object serves only as a type template and is never filled itself. Each
            // element needs a no-argument constructor that newInstance can call, and each element
            // must be a JSON object, or getJSONObject throws.
            obj = obj.getClass().newInstance();
            Iterator<String> iterator = jo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object attributeValue = jo.get(key);
                if (attributeValue != null && !"null".equals(String.valueOf(attributeValue))
                        && !"".equals(attributeValue)) {
                    invokeSetter(key, String.valueOf(attributeValue), obj);
                }
            }
            list.add(obj);
        }
        // An empty array yields an empty list.
        return list;
    }

    /**
     * Reads the JSON object under the given key into a string map; null if the key is absent.
     *
     * @return Map
     * @throws JSONException
     * @throws OasisSdkException
     */

    public static Map<String, String> parseStringMap(String jsonStr, String key)
            throws JSONException, OasisSdkException {
        // Stays null when the key is absent, which callers can tell apart from an empty map for a
        // present but empty object.
        Map<String, String> attributeValue = null;
        JSONObject root = new JSONObject(jsonStr);
        if (root.has(key)) {
            attributeValue = new HashMap<String, String>();
            // Throws JSONException if the value under key is not a JSON object.
            JSONObject jsonKeyObj = root.getJSONObject(key);
            Iterator<String> iterator = jsonKeyObj.keys();
            while (iterator.hasNext()) {
                String jsonKey = iterator.next();
                String jsonValue = jsonKeyObj.getString(jsonKey);
                attributeValue.put(jsonKey, jsonValue);
            }
        }
        return attributeValue;
    }

    private static void invokeSetter(String attribute, String value, Object obj)
            throws OasisSdkException {
        // Callers already filter empty values; this also stops a setter being called with an empty
        // string.
        if (value == null || value.length() == 0) {
            return;
        }

        Class<?> clazz = obj.getClass();

        // get the method by attribute name
        char[] attrArray = attribute.toCharArray();
        // The range 97 to 122 covers ASCII 'a' to 'z', and subtracting 32 gives the upper-case
        // letter, so "userId" becomes setUserId. Keys that start with any other character are used
        // unchanged.
        if (attrArray[0] >= 97 && attrArray[0] <= 122) {
            attrArray[0] = (char) (attrArray[0] - 32);
        }

        String attrName = new String(attrArray);
        String methodName = "set" + attrName;

        try {
            // invoke the method for set value
            Method method = clazz.getDeclaredMethod(methodName, String.class);
            method.invoke(obj, value);
        } catch (SecurityException e) {
            throw new OasisSdkException(e.getMessage());
        } catch (NoSuchMethodException e) {
            // Only one level up is searched, so a setter declared on a grandparent class is not
            // found and its key is dropped.
            final Class<?> parentClazz = clazz.getSuperclass();
            try {
                final Method method = parentClazz.getDeclaredMethod(methodName,
                        String.class);
                method.invoke(obj, value);
            } catch (SecurityException e1) {
                throw new OasisSdkException(e1.getMessage());
            } catch (NoSuchMethodException e1) {
                // do nothing
            } catch (IllegalArgumentException e1) {
                throw new OasisSdkException(e1.getMessage());
            } catch (IllegalAccessException e1) {
                throw new OasisSdkException(e1.getMessage());
            } catch (InvocationTargetException e1) {
                throw new OasisSdkException(e1.getMessage());
            }
        } catch (IllegalArgumentException e) {
            throw new OasisSdkException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new OasisSdkException(e.getMessage());
        } catch (InvocationTargetException e) {
            // Every reflective failure is rethrown as OasisSdkException carrying only the original
            // message.
            throw new OasisSdkException(e.getMessage());
        }

    }
}
