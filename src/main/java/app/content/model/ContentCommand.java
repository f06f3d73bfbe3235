/*
 * Command types fed to the ViewCommand states. Four of them carry no data and are matched by class
 * alone. KeyedCommand carries a name and NamedCommand carries a key, and the next state keeps that
 * string as its value.
 */
package app.content.model;

import app.feed2.FormActionBase;

public abstract class ContentCommand extends FormActionBase {
   public static final class ClearCommand extends ContentCommand {
   }

   public static final class KeyedCommand extends ContentCommand {
      private final String name;

      public KeyedCommand(String name) {
         this.name = name;
      }

      public String getName() {
         return this.name;
      }
   }

   public static final class LoadCommand extends ContentCommand {
   }

   public static final class NamedCommand extends ContentCommand {
      private final String key;

      public NamedCommand(String key) {
         this.key = key;
      }

      public String getKey() {
         return this.key;
      }
   }

   public static final class ReloadCommand extends ContentCommand {
   }

   public static final class ResetCommand extends ContentCommand {
   }
}
