/*
 * State machine for a view driven by ContentCommand values. Each state's map casts the action to
 * ContentCommand, picks a new state object by the command's class, and leaves unhandled commands
 * to FormStateBase.map. ViewCommandMapper and ViewCommandResolver accept all six commands with
 * identical transitions, while the other states accept only some of them, so a command's effect
 * depends on the current state. KeyedCommand and NamedCommand pass their string into
 * SwitchViewCommand and InitialViewCommand, which keep it as their value.
 */
package app.content.model;

import app.feed2.FormActionBase;
import app.feed2.FormStateBase;

public abstract class ViewCommand extends FormStateBase {
   /**
    * Holds the name from the latest KeyedCommand. A further KeyedCommand replaces it with a new
    * state, and ResetCommand moves to ViewCommandFilter. The private constructor means only
    * transitions inside this class create it.
    */
   public static final class SwitchViewCommand extends ViewCommand.ViewCommandBase {
      private SwitchViewCommand(String name) {
         super(name);
      }

      @Override
      public FormStateBase map(FormActionBase action) {
         // The cast means any action that is not a ContentCommand throws ClassCastException; every
         // state here casts the same way.
         return this.mapCommand((ContentCommand)action);
      }

      /**
       * Example: in this state KeyedCommand("b") yields a SwitchViewCommand whose getValue is "b",
       * while LoadCommand, ClearCommand, ReloadCommand and NamedCommand go to the base mapping.
       */
      public FormStateBase mapCommand(ContentCommand command) {
         FormStateBase nextState;
         if(command instanceof ContentCommand.ResetCommand) {
            nextState = new ViewCommand.ViewCommandFilter();
         } else if(command instanceof ContentCommand.KeyedCommand) {
            nextState = new ViewCommand.SwitchViewCommand(((ContentCommand.KeyedCommand)command).getName());
         } else {
            nextState = super.map(command);
         }

         return nextState;
      }
   }

   /**
    * Holds the key from a NamedCommand. Its only transition is ClearCommand to ViewCommandReducer,
    * so ResetCommand, KeyedCommand and the other commands go to the base mapping here.
    */
   public static final class InitialViewCommand extends ViewCommand.ViewCommandBase {
      protected InitialViewCommand(String key) {
         super(key);
      }

      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapCommand((ContentCommand)action);
      }

      public FormStateBase mapCommand(ContentCommand command) {
         FormStateBase nextState;
         if(command instanceof ContentCommand.ClearCommand) {
            nextState = new ViewCommand.ViewCommandReducer();
         } else {
            nextState = super.map(command);
         }

         return nextState;
      }
   }

   /**
    * Shared parent of the two states that carry a string, which getValue exposes.
    */
   public abstract static class ViewCommandBase extends ViewCommand {
      private boolean consumed = false;
      private final String value;

      protected ViewCommandBase(String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }
   }

   /**
    * Reached by LoadCommand. It handles ResetCommand, ClearCommand and NamedCommand, so
    * LoadCommand, ReloadCommand and KeyedCommand fall to the base mapping.
    */
   public static final class ViewCommandRouter extends ViewCommand {
      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapCommand((ContentCommand)action);
      }

      public FormStateBase mapCommand(ContentCommand command) {
         FormStateBase nextState;
         if(command instanceof ContentCommand.ResetCommand) {
            nextState = new ViewCommand.ViewCommandFilter();
         } else if(command instanceof ContentCommand.ClearCommand) {
            nextState = new ViewCommand.ViewCommandReducer();
         } else if(command instanceof ContentCommand.NamedCommand) {
            // Example: from this state NamedCommand("k") gives an InitialViewCommand whose
            // getValue is "k".
            nextState = new ViewCommand.InitialViewCommand(((ContentCommand.NamedCommand)command).getKey());
         } else {
            nextState = super.map(command);
         }

         return nextState;
      }
   }

   /**
    * Reached by ReloadCommand from itself, ViewCommandFilter or ViewCommandResolver; a repeated
    * ReloadCommand builds a fresh ViewCommandMapper, so the state type stays the same.
    */
   public static final class ViewCommandMapper extends ViewCommand {
      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapCommand((ContentCommand)action);
      }

      /**
       * Example trace: this state, then ClearCommand to ViewCommandReducer, then LoadCommand to
       * ViewCommandRouter, then ResetCommand to ViewCommandFilter, then ReloadCommand back to
       * ViewCommandMapper.
       */
      public FormStateBase mapCommand(ContentCommand command) {
         FormStateBase nextState;
         if(command instanceof ContentCommand.ReloadCommand) {
            nextState = new ViewCommand.ViewCommandMapper();
         } else if(command instanceof ContentCommand.LoadCommand) {
            nextState = new ViewCommand.ViewCommandRouter();
         } else if(command instanceof ContentCommand.ResetCommand) {
            nextState = new ViewCommand.ViewCommandFilter();
         } else if(command instanceof ContentCommand.ClearCommand) {
            nextState = new ViewCommand.ViewCommandReducer();
         } else if(command instanceof ContentCommand.KeyedCommand) {
            nextState = new ViewCommand.SwitchViewCommand(((ContentCommand.KeyedCommand)command).getName());
         } else if(command instanceof ContentCommand.NamedCommand) {
            nextState = new ViewCommand.InitialViewCommand(((ContentCommand.NamedCommand)command).getKey());
         } else {
            nextState = super.map(command);
         }

         return nextState;
      }
   }

   /**
    * Reached by ClearCommand from InitialViewCommand, ViewCommandRouter, ViewCommandMapper or
    * ViewCommandResolver. It has no transitions for ClearCommand, ReloadCommand or KeyedCommand,
    * so those go to the base mapping.
    */
   public static final class ViewCommandReducer extends ViewCommand {
      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapCommand((ContentCommand)action);
      }

      public FormStateBase mapCommand(ContentCommand command) {
         FormStateBase nextState;
         if(command instanceof ContentCommand.LoadCommand) {
            nextState = new ViewCommand.ViewCommandRouter();
         } else if(command instanceof ContentCommand.ResetCommand) {
            nextState = new ViewCommand.ViewCommandFilter();
         } else if(command instanceof ContentCommand.NamedCommand) {
            nextState = new ViewCommand.InitialViewCommand(((ContentCommand.NamedCommand)command).getKey());
         } else {
            nextState = super.map(command);
         }

         return nextState;
      }
   }

   /**
    * Reached by ResetCommand from every state except InitialViewCommand, itself included. From
    * here ReloadCommand leads back to ViewCommandMapper and KeyedCommand to SwitchViewCommand,
    * while LoadCommand, ClearCommand and NamedCommand go to the base mapping.
    */
   public static final class ViewCommandFilter extends ViewCommand {
      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapCommand((ContentCommand)action);
      }

      public FormStateBase mapCommand(ContentCommand command) {
         FormStateBase nextState;
         if(command instanceof ContentCommand.ResetCommand) {
            nextState = new ViewCommand.ViewCommandFilter();
         } else if(command instanceof ContentCommand.ReloadCommand) {
            nextState = new ViewCommand.ViewCommandMapper();
         } else if(command instanceof ContentCommand.KeyedCommand) {
            nextState = new ViewCommand.SwitchViewCommand(((ContentCommand.KeyedCommand)command).getName());
         } else {
            nextState = super.map(command);
         }

         return nextState;
      }
   }

   /**
    * Has the same six transitions as ViewCommandMapper and differs from it only in class.
    */
   public static final class ViewCommandResolver extends ViewCommand {
      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapCommand((ContentCommand)action);
      }

      public FormStateBase mapCommand(ContentCommand command) {
         FormStateBase nextState;
         if(command instanceof ContentCommand.ReloadCommand) {
            nextState = new ViewCommand.ViewCommandMapper();
         } else if(command instanceof ContentCommand.LoadCommand) {
            nextState = new ViewCommand.ViewCommandRouter();
         } else if(command instanceof ContentCommand.ResetCommand) {
            nextState = new ViewCommand.ViewCommandFilter();
         } else if(command instanceof ContentCommand.ClearCommand) {
            nextState = new ViewCommand.ViewCommandReducer();
         } else if(command instanceof ContentCommand.KeyedCommand) {
            nextState = new ViewCommand.SwitchViewCommand(((ContentCommand.KeyedCommand)command).getName());
         } else if(command instanceof ContentCommand.NamedCommand) {
            nextState = new ViewCommand.InitialViewCommand(((ContentCommand.NamedCommand)command).getKey());
         } else {
            nextState = super.map(command);
         }

         return nextState;
      }
   }
}
