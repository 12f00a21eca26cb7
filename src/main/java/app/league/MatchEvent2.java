/*
 * Holds one match event (a numeric type and detail, a minute, a half, one or two players and a
 * club) and turns it into display text and an icon. describe builds a line whose format depends on
 * the default locale: in pt_BR the half is appended as a suffix, while elsewhere second-half
 * minutes are shifted by 45 and no suffix is added. getIcon maps the type, and for type 1 also the
 * detail, to a drawable name and looks that name up in the app's resources. The finished and shown
 * flags are only stored and read back here.
 */
package app.league;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import java.io.Serializable;
import java.util.Locale;

public class MatchEvent2 implements Serializable {
   private static final long serialVersionUID = 1L;
   private Team club = null;
   private int order;
   /**
    * -1 marks type, detail, minute and half as unset; for those values describe and getIcon fall
    * through to their default branches.
    */
   private int type = -1;
   private int detail = -1;
   private int minutos = -1;
   private int half = -1;
   private Player player = null;
   private Player secondPlayer = null;
   private boolean finished = false;
   private boolean shown = false;

   public MatchEvent2() {
   }

   public MatchEvent2(int order) {
      this.order = order;
   }

   public void setDetail(int detail) {
      this.detail = detail;
   }

   public void setMinute(int minutos) {
      this.minutos = minutos;
   }

   public void setHalf(int half) {
      this.half = half;
   }

   public void setType(int type) {
      this.type = type;
   }

   /**
    * Each branch returns an empty string when a player it needs is null, in both locale formats.
    */
   public String describe(Context context) {
      Locale locale = MainActivity.getContext().getResources().getConfiguration().locale;
      // Only the default locale decides the format, and it must match pt_BR exactly; pt_PT, for
      // example, takes the other branch.
      String language = Locale.getDefault().toString();
      if(language.equals("pt_BR")) {
         String halfText;
         if(this.half > 0) {
            halfText = " - " + Integer.toString(this.half) + "º ";
         } else {
            halfText = "";
         }

         String text;
         // For type 1, details 2 to 5 append the event_goal_against, event_goal_penalty,
         // event_goal_foul or event_goal_corner string; any other detail leaves just the name and
         // minute.
         if(this.type == 1) {
            if(this.player == null) {
               return "";
            } else {
               text = this.player.getNome() + " " + Integer.toString(this.minutos) + "'";
               if(this.detail == 2) {
                  text = text + " (" + context.getString(R.string.event_goal_against) + ")";
               } else if(this.detail == 3) {
                  text = text + " (" + context.getString(R.string.event_goal_penalty) + ")";
               } else if(this.detail == 4) {
                  text = text + " (" + context.getString(R.string.event_goal_foul) + ")";
               } else if(this.detail == 5) {
                  text = text + " (" + context.getString(R.string.event_goal_corner) + ")";
               }
            }
         } else if(this.type == 6) {
            if(this.player == null || this.secondPlayer == null) {
               return "";
            }

            // Type 6 needs both players and puts the first one in brackets before the second,
            // giving text like "(A) B 60'".
            text = "(" + this.player.getNome() + ") " + this.secondPlayer.getNome() + " " + Integer.toString(this.minutos) + "'";
         } else if(this.type == 7) {
            if(this.player == null) {
               return "";
            }

            text = this.player.getNome() + " " + Integer.toString(this.minutos) + "'(" + context.getString(R.string.event_penalty_lost) + ")";
         } else {
            if(this.player == null) {
               return "";
            }

            text = this.player.getNome() + " " + Integer.toString(this.minutos) + "'";
         }

         // With half 2 and minute 10, the line ends in "10' - 2º ".
         return text + halfText;
      } else {
         int shownMinute = this.minutos;
         if(this.half > 0) {
            String halfText = " - " + Integer.toString(this.half) + "º ";
         }

         // outside pt_BR the second half is shown as a running match minute
         if(this.half > 1) {
            // In this format, minute 10 of half 2 is shown as 55'.
            shownMinute = this.minutos + 45;
         }

         String text;
         if(this.type == 1) {
            if(this.player == null) {
               return "";
            }

            text = this.player.getNome() + " " + Integer.toString(shownMinute) + "'";
            if(this.detail == 2) {
               return text + " (" + context.getString(R.string.event_goal_against) + ")";
            }

            if(this.detail == 3) {
               return text + " (" + context.getString(R.string.event_goal_penalty) + ")";
            }

            if(this.detail == 4) {
               return text + " (" + context.getString(R.string.event_goal_foul) + ")";
            }

            if(this.detail == 5) {
               return text + " (" + context.getString(R.string.event_goal_corner) + ")";
            }
         } else if(this.type == 6) {
            if(this.player == null || this.secondPlayer == null) {
               return "";
            }

            text = "(" + this.player.getNome() + ") " + this.secondPlayer.getNome() + " " + Integer.toString(shownMinute) + "'";
         } else {
            if(this.type == 7) {
               if(this.player == null) {
                  return "";
               }

               return this.player.getNome() + " " + Integer.toString(shownMinute) + "'(" + context.getString(R.string.event_penalty_lost) + ")";
            }

            if(this.player == null) {
               return "";
            }

            text = this.player.getNome() + " " + Integer.toString(shownMinute) + "'";
         }

         // Only a type 1 event without a listed detail, type 6, and the default branch reach this
         // point; the other cases return earlier.
         return text;
      }
   }

   public void setPlayer(Player player) {
      this.player = player;
   }

   /**
    * Type 1 with detail 2 and type 7 share one icon. Types outside 1 to 7 get no name, and the
    * method returns null for them.
    */
   public Drawable getIcon(Context context) {
      String iconName;
      if(this.type == 1) {
         if(this.detail != 2) {
            iconName = "ic_egol";
         } else {
            iconName = "ic_egolc";
         }
      } else if(this.type == 2) {
         iconName = "ic_eca";
      } else if(this.type == 3) {
         iconName = "ic_ecacv";
      } else if(this.type == 4) {
         iconName = "ic_ecv";
      } else if(this.type == 5) {
         iconName = "ic_ect";
      } else if(this.type == 7) {
         iconName = "ic_egolc";
      } else if(this.type == 6) {
         iconName = "ic_esubs";
      } else {
         iconName = null;
      }

      if(iconName != null) {
         try {
            Resources resources = context.getResources();
            // The drawable is found by name at run time, in the app's own package.
            int id = resources.getIdentifier(iconName, "drawable", context.getPackageName());
            Drawable drawable = resources.getDrawable(id);
            return drawable;
         } catch (IllegalStateException e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   public void setSecondPlayer(Player secondPlayer) {
      this.secondPlayer = secondPlayer;
   }

   public Team getClub() {
      return this.club;
   }

   public int getDetail() {
      return this.detail;
   }

   public int getMinute() {
      return this.minutos;
   }

   public int getHalf() {
      return this.half;
   }

   public Player getPlayer() {
      return this.player;
   }

   public Player getSecondPlayer() {
      return this.secondPlayer;
   }

   public int getOrder() {
      return this.order;
   }

   public boolean isShown() {
      return this.shown;
   }

   public void setClub(Team club) {
      this.club = club;
   }

   public boolean isDone() {
      return this.finished;
   }

   public void setDone(boolean finished) {
      this.finished = finished;
   }

   public int getType() {
      return this.type;
   }

   public void setShown(boolean shown) {
      this.shown = shown;
   }
}
