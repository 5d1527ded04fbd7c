/*
 * Turns a numeric alarm type into display text by picking a string resource from the given
 * context. Several codes share one resource, and any code not listed gets the unknown-type text.
 */
package com.mm.android.logic.params;

import android.content.Context;

import com.mm.android.logic.R;

public class AlarmTypeStrings {
    
    public static String getAlarmTypeText(Context context,int type){
            
        // A null context cannot resolve resources, so the method returns the literal "error"
        // instead of throwing.
        if(null == context){          
            return "error";
        }
        
        // Set before the switch so the default branch keeps it; for example, type 2 matches no
        // case and returns the unknown-type text.
        String message = context.getString(R.string.alarm_type_unknown);
        
        switch (type) {

            // Grouped cases fall through to a single lookup, so codes 0, 4, 91 and 96 all give the
            // same text.
            case 0:
            case 4:
            case 91:
            case 96:
                message = context.getString(R.string.alarm_type_pir);
                break; 
            case 1:
                message = context.getString(R.string.alarm_type_dynamic_monitoring);
                break;
            case 3:
            case 92:
                message = context.getString(R.string.alarm_type_low_power); 
                break;
            case 5:
                message = context.getString(R.string.alarm_type_move);  
                break;
            case 6:
                message = context.getString(R.string.alarm_type_longtime_no_move);
                break;
            case 7:
                message = context.getString(R.string.alarm_type_longtime_no_zb_pair);  
                break;
            case 8:
            case 90:
            case 102:
                message = context.getString(R.string.alarm_type_door);  
                break;
            case 93:
                message = context.getString(R.string.alarm_type_tamper);   
                break;
            case 97:
                message = context.getString(R.string.alarm_type_object_moving);   
                break;
            default:
                break;
        }
        
        return message;
    }
}
