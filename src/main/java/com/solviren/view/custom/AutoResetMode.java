/*
 * Source-retained int annotation for the four auto-reset modes, with Parser turning a raw int,
 * such as one read from XML attributes, into one of them.
 */
package com.solviren.view.custom;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AutoResetMode.UNDER, AutoResetMode.OVER, AutoResetMode.ALWAYS, AutoResetMode.NEVER})
@Retention(RetentionPolicy.SOURCE)
public @interface AutoResetMode {
   int UNDER = 0;
   int OVER = 1;
   int ALWAYS = 2;
   int NEVER = 3;

   class Parser {
      @AutoResetMode
      public static int fromInt(int autoReset) {
         switch (autoReset) {
            case OVER:
               return OVER;
            case ALWAYS:
               return ALWAYS;
            case NEVER:
               return NEVER;
            default:
               return UNDER;
         }
      }
   }
}
