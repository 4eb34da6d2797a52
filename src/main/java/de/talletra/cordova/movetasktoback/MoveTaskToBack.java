/*
 * Exposes one action that sends the app's whole task to the background without finishing it,
 * reporting success or an error to the JavaScript callback.
 */
package de.talletra.cordova.movetasktoback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MoveTaskToBack extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean have = true;
        if (action.equals("moveTaskToBack")) {
            if(this.cordova.getActivity().moveTaskToBack(true)){
                callbackContext.success();
            }else{
                callbackContext.error("failed to move activity");
            }
        }else{
            have = false;
        }
        return have;
    }
}
