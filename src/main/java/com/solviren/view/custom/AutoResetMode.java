package com.solviren.view.custom;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only retention: lint checks these int constants, but they add no runtime type.
 */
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
            case 1:
               return OVER;
            case 2:
               return ALWAYS;
            case 3:
               return NEVER;
            default:
               return UNDER;
         }
      }
   }
}
