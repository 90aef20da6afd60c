/*
 * Draws and drives a set of menu-style screens chosen by an integer state: a closing screen that
 * plays sounds and quits after two seconds, a score table, scrollable story pages, a help page, a
 * per-level wanted poster and a six-letter name entry. enterState resets the screen and loads its
 * images and text, handleKey changes state, scroll position and name letters and then forces a
 * repaint, and paint renders everything into the shared off-screen MainMidlet.screenGraphics
 * before copying MainMidlet.screenImage to the display. Confirming some screens only sets
 * transitionPending, and the next paint performs the switch to the title or game canvas.
 * loadMessages reads the field state, so state must be assigned before it is called.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas
   extends Canvas
   implements Runnable {
      /**
       * Current screen code; paint and handleKey branch on it, with behaviour defined here for 0,
       * 1, 4, 20, 21, 22, 31, 32 and 41.
       */
      int state;
      Thread thread;
      MainMidlet midlet;
      /**
       * Text for the scrolling and help screens, set by loadMessages; a state with no text branch
       * keeps whatever array was loaded before.
       */
      String lines[];
      /**
       * Vertical pixel shift of the scrolled text, zero at the top and lowered in steps of
       * (visibleRows - 1) * rowHeight = 96 as the player pages down; -scrollOffset / rowHeight is
       * the index of the first row drawn.
       */
      int scrollOffset;
      int visibleRows = 9;
      int rowHeight = 12;
      /**
       * Set by handleKey when a screen is confirmed; the next paint clears it and switches
       * displays, drawing only the background on that pass.
       */
      boolean transitionPending;
      /**
       * Set by enterState so the wanted poster plays its sound only on the first paint after
       * entering a state.
       */
      boolean wantedSoundPending;
      /**
       * Six editable name characters, indexed by selectedIndex from 0 to 5; this is also the
       * default name restored when every slot is blank.
       */
      String[] nameLetters = {"P", "L", "A", "Y", "E", "R"};
      int selectedIndex;

      public GameCanvas(MainMidlet midlet) {
          this.midlet = midlet;
      }

      public final void enterState(int state) {
            // The old image references are dropped before the new images are created, so both sets
            // are not referenced at the same time.
            MainMidlet.titleImage = null;
            MainMidlet.backImage = null;
            selectedIndex = 0;
            this.state = state;
            scrollOffset = 0;
            // Called after this.state is assigned because loadMessages ignores its argument and
            // reads the field.
            loadMessages(state);
            transitionPending = false;
            // A failed load is swallowed and leaves the field null; paint skips a null back image.
            try {
            MainMidlet.titleImage = Image.createImage("/titles.png");
            MainMidlet.backImage = Image.createImage("/back.png");
         } catch(Exception ex) {
      }
            wantedSoundPending = true;
      }

      public final void paint(Graphics g) {
         // Earlier sprite drawing leaves a narrow clip on the buffer, so the full screen is
         // reopened before clearing.
         MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
         MainMidlet.screenGraphics.setColor(184, 118, 3);
         MainMidlet.screenGraphics.fillRect(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
         MainMidlet.screenGraphics.setColor(240, 109, 10);
         MainMidlet.screenGraphics.fillRect(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
         if(MainMidlet.backImage != null) {
            // Anchor 17 is HCENTER | TOP, so the back image is centred horizontally along the top
            // edge.
            MainMidlet.screenGraphics.drawImage(MainMidlet.backImage, MainMidlet.screenWidth / 2, 0, 17);
         }

         int n;
         if(transitionPending) {
            transitionPending = false;
            // States 1, 41 and 20 return to the title canvas; 22 and 32 start a game in mode 0 or
            // 1; any other state only clears the flag.
            if(state != 1 && state != 41 && state != 20) {
               if(state == 22 || state == 32) {
                       // The menu commands are removed from this canvas and the fight command is
                       // added to the game canvas before it becomes current.
                       midlet.gameCanvas.removeCommand(MainMidlet.okCommand);
                       midlet.gameCanvas.removeCommand(MainMidlet.cancelCommand);
                       midlet.game.addCommand(MainMidlet.fightCommand);
                  if(state == 22) {
                     midlet.game.startGame(0);
                  } else {
                     midlet.game.startGame(1);
                  }

                  // The game canvas is painted and serviced before setCurrent, so its first frame
                  // is drawn by the time it is shown.
                  midlet.game.repaint();
                  midlet.game.serviceRepaints();
                  midlet.display.setCurrent(midlet.game);
               }
            } else {
               midlet.titleCanvas.startIntro();
               midlet.display.setCurrent(midlet.titleCanvas);
               midlet.titleCanvas.serviceRepaints();
            }
         } else if(state == 0) {
            // Each paint in this state starts both players and a new thread whose run method waits
            // two seconds and then destroys the MIDlet.
            MainMidlet.endingPlayer.play();
            MainMidlet.shotPlayer.play();
            thread = new Thread(this);
            thread.start();
            BitmapFont.drawText(MainMidlet.screenGraphics, "Thanks for playing", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 20, 2, 1);
            BitmapFont.drawText(MainMidlet.screenGraphics, "Wild West", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 8, 3, 1);
            BitmapFont.drawText(MainMidlet.screenGraphics, "Powered by Mesa Games", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 13, 1, 1);
            BitmapFont.drawText(MainMidlet.screenGraphics, "www.mesagames.example", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 23, 2, 1);
         } else {
            String secondCrimeLine;
            int level;
            int idx;
            if(state == 1) {
               // titleImage is treated as six stacked strips: the clip is one strip tall, and
               // drawing the image shifted up by two strip heights shows strip 2; with a 120-pixel
               // image, strips are 20 pixels and the image is drawn at y = 30 - 40.
               MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - MainMidlet.titleImage.getWidth() / 2 - 5, 30, MainMidlet.titleImage.getWidth(), MainMidlet.titleImage.getHeight() / 6);
               MainMidlet.screenGraphics.drawImage(MainMidlet.titleImage, MainMidlet.screenWidth / 2 - 5, 30 - MainMidlet.titleImage.getHeight() / 6 * 2, 17);

               // One row per score-board entry, 13 pixels apart, with names at one eighth of the
               // width and scores at five eighths.
               for(idx = 0; idx < midlet.scoreBoard.names.length; ++idx) {
                  BitmapFont.drawText(MainMidlet.screenGraphics, midlet.scoreBoard.names[idx], MainMidlet.screenWidth / 8, MainMidlet.screenHeight / 2 - 20 + idx * 13, 3, 0);
                  BitmapFont.drawText(MainMidlet.screenGraphics, "" + midlet.scoreBoard.scores[idx], MainMidlet.screenWidth / 8 * 5, MainMidlet.screenHeight / 2 - 20 + idx * 13, 3, 0);
               }
            } else {
               if(state == 20) {
                  // Rows drawn run from the first visible index to that index plus visibleRows,
                  // capped at the array length; at offset -96 this is index 8 up to 17, capped to
                  // 13 for a 13-line text.
                  n = -scrollOffset / rowHeight + visibleRows;
                  if(n > lines.length) {
                     n = lines.length;
                  }

                  for(idx = -scrollOffset / rowHeight; idx < n; ++idx) {
                     // A line that follows an empty line is drawn one pixel higher with font
                     // argument 3 instead of 2; the idx != 0 test keeps lines[idx - 1] inside the
                     // array.
                     if(idx != 0 && lines[idx - 1].equals("")) {
                        BitmapFont.drawText(MainMidlet.screenGraphics, lines[idx], MainMidlet.screenWidth / 2, 80 + rowHeight * idx + scrollOffset - 1, 3, 1);
                     } else {
                        BitmapFont.drawText(MainMidlet.screenGraphics, lines[idx], MainMidlet.screenWidth / 2, 80 + rowHeight * idx + scrollOffset, 2, 1);
                     }
                  }
               } else if(state == 21 || state == 31) {
                  // The story screens use title strip 1 and start their text at y = 45 instead of
                  // 80.
                  MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - MainMidlet.titleImage.getWidth() / 2, MainMidlet.screenHeight / 2 - 90, MainMidlet.titleImage.getWidth(), MainMidlet.titleImage.getHeight() / 6);
                  MainMidlet.screenGraphics.drawImage(MainMidlet.titleImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 90 - MainMidlet.titleImage.getHeight() / 6 * 1, 17);
                  n = -scrollOffset / rowHeight + visibleRows;
                  if(n > lines.length) {
                     n = lines.length;
                  }

                  for(idx = -scrollOffset / rowHeight; idx < n; ++idx) {
                     if(idx != 0 && lines[idx - 1].equals("")) {
                        BitmapFont.drawText(MainMidlet.screenGraphics, lines[idx], MainMidlet.screenWidth / 2, 45 + rowHeight * idx + scrollOffset - 1, 3, 1);
                     } else {
                        BitmapFont.drawText(MainMidlet.screenGraphics, lines[idx], MainMidlet.screenWidth / 2, 45 + rowHeight * idx + scrollOffset, 2, 1);
                     }
                  }

                  // Scroll arrows when more text lies above or below
                  if(scrollOffset < 0) {
                     // Each arrow is drawn through a 7 by 7 clip, and the image's horizontal
                     // offset, 21 here and 14 below, selects which 7-pixel-wide part of arrowImage
                     // appears.
                     MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - 4, 35, 7, 7);
                     MainMidlet.screenGraphics.drawImage(MainMidlet.arrowImage, MainMidlet.screenWidth / 2 - 4 - 21, 35, 20);
                  }

                  // For the 13-line story at offset 0 this tests 8 < 12 and shows the down arrow;
                  // at -96 it tests 16 < 12 and hides it.
                  if(visibleRows - 1 - scrollOffset / rowHeight < lines.length - 1) {
                     MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - 4, MainMidlet.screenHeight - 20, 7, 7);
                     MainMidlet.screenGraphics.drawImage(MainMidlet.arrowImage, MainMidlet.screenWidth / 2 - 4 - 14, MainMidlet.screenHeight - 20, 20);
                  }
               } else if(state != 22 && state != 32) {
                  if(state == 41) {
                     // The help screen uses title strip 3 and draws every line from y = 70 without
                     // scrolling.
                     MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - MainMidlet.titleImage.getWidth() / 2, MainMidlet.screenHeight / 2 - 75, MainMidlet.titleImage.getWidth(), MainMidlet.titleImage.getHeight() / 6);
                     MainMidlet.screenGraphics.drawImage(MainMidlet.titleImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 75 - MainMidlet.titleImage.getHeight() / 6 * 3, 17);
                     for(n = 0; n < lines.length; ++n) {
                        BitmapFont.drawText(MainMidlet.screenGraphics, lines[n], MainMidlet.screenWidth / 2, 70 + rowHeight * n, 2, 1);
                     }
                  } else if(state == 4) {
                     // Name entry uses title strip 5.
                     MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - MainMidlet.titleImage.getWidth() / 2, MainMidlet.screenHeight / 2 - 75, MainMidlet.titleImage.getWidth(), MainMidlet.titleImage.getHeight() / 6);
                     MainMidlet.screenGraphics.drawImage(MainMidlet.titleImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 75 - MainMidlet.titleImage.getHeight() / 6 * 5, 17);
                     BitmapFont.drawText(MainMidlet.screenGraphics, "You are now officially the", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 32, 2, 1);
                     BitmapFont.drawText(MainMidlet.screenGraphics, "most greatest sheriff.", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 22, 2, 1);
                     BitmapFont.drawText(MainMidlet.screenGraphics, "Enter Name", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 + 10, 3, 1);
                     BitmapFont.drawText(MainMidlet.screenGraphics, "(Press Ok to accept)", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 22, 1, 1);
                     // The six letters sit 10 pixels apart, starting 30 pixels left of centre.
                     for(n = 0; n < nameLetters.length; ++n) {
                        if(n != selectedIndex) {
                           BitmapFont.drawText(MainMidlet.screenGraphics, nameLetters[n], MainMidlet.screenWidth / 2 - 30 + n * 10, MainMidlet.screenHeight / 2 + 36, 3, 0);
                        } else {
                           // The selected letter blinks
                           if(MainMidlet.tick % 10 < 5) {
                              // Drawn only while tick % 10 is 0 to 4, so the letter is shown for
                              // five ticks and hidden for five.
                              BitmapFont.drawText(MainMidlet.screenGraphics, nameLetters[n], MainMidlet.screenWidth / 2 - 30 + n * 10, MainMidlet.screenHeight / 2 + 36, 3, 0);
                           }
                        }
                     }
                  }
               } else {
                  // These defaults describe level 1 and apply to any level other than 2 to 5.
                  int photoOffset = 0;
                  int reward = 5;
                  SheriffCanvas.enemyName = "Hall Coats";
                  secondCrimeLine = "";
                  String lastCrimeLine = "";
                  String crimeLine = "Robbery.";
                  // State 22 always shows level 1, while state 32 uses the score board's current
                  // level.
                  level = state == 22 ? 1 : midlet.scoreBoard.level;
                  MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - MainMidlet.titleImage.getWidth() / 2, MainMidlet.screenHeight / 2 - 80, MainMidlet.titleImage.getWidth(), MainMidlet.titleImage.getHeight() / 6);
                  // The wanted header is title strip 0, so the image is drawn without a vertical
                  // shift.
                  MainMidlet.screenGraphics.drawImage(MainMidlet.titleImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 80, 17);
                  // The portrait is clipped to a 60 by 60 square at y = 42, centred horizontally.
                  MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - 30, 42, 60, 60);
                  if(level > 1 && state == 32) {
                     // enemyPhoto is read as a row of 60-pixel frames: level 3 gives an offset of
                     // 120, so pixels 120 to 179 of the image fall inside the clip.
                     photoOffset = 60 * (level - 1);
                  }

                  if(level == 2) {
                     // enemyName is a static field of SheriffCanvas, so the name chosen here
                     // remains set after this screen.
                     SheriffCanvas.enemyName = "Red Jim Bone";
                     reward = 10;
                     crimeLine = "Robbery, Extortion.";
                  } else if(level == 3) {
                     SheriffCanvas.enemyName = "Chief White Bear";
                     reward = 15;
                     crimeLine = "Robbery, Extortion,";
                     secondCrimeLine = "Kidnapping.";
                  } else if(level == 4) {
                     SheriffCanvas.enemyName = "Macho Butch";
                     reward = 20;
                     crimeLine = "Robbery, Extortion,";
                     secondCrimeLine = "Kidnapping, Hijacking.";
                  } else if(level == 5) {
                     SheriffCanvas.enemyName = "Top Draw McGraw";
                     reward = 50;
                     crimeLine = "Robbery, Extortion,";
                     secondCrimeLine = "Kidnapping, Hijacking,";
                     lastCrimeLine = "Murder.";
                  }

                  MainMidlet.screenGraphics.drawImage(SheriffCanvas.enemyPhoto, MainMidlet.screenWidth / 2 - 30 - photoOffset, 42, 20);
                  BitmapFont.drawText(MainMidlet.screenGraphics, SheriffCanvas.enemyName, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 12, 3, 1);
                  BitmapFont.drawText(MainMidlet.screenGraphics, "Reward", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 23, 2, 1);
                  // The reward is a prefix of the printed amount: 5 prints "50,000" and 50 prints
                  // "500,000".
                  BitmapFont.drawText(MainMidlet.screenGraphics, reward + "0,000", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 32, 3, 1);
                  BitmapFont.drawText(MainMidlet.screenGraphics, "Crime", MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 45, 2, 1);
                  BitmapFont.drawText(MainMidlet.screenGraphics, crimeLine, MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 35, 2, 1);
                  BitmapFont.drawText(MainMidlet.screenGraphics, secondCrimeLine, MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 25, 2, 1);
                  BitmapFont.drawText(MainMidlet.screenGraphics, lastCrimeLine, MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 15, 2, 1);
                  if(wantedSoundPending) {
                     try {
                        // A failure to play is ignored, and the flag is cleared either way, so the
                        // sound is attempted only once per entry.
                        MainMidlet.nextLevelPlayer.restart(1);
                     } catch(Exception ex) {
                     }

                     wantedSoundPending = false;
                  }
               }
            }
         }

         MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
         MainMidlet.screenGraphics.setColor(0, 0, 0);
         // After the full clip is restored, a one-pixel black border is drawn just inside the
         // screen edges, then the finished buffer is copied to the real Graphics.
         MainMidlet.screenGraphics.drawRect(0, 0, MainMidlet.screenWidth - 1, MainMidlet.screenHeight - 1);
         g.drawImage(MainMidlet.screenImage, 0, 0, 0);
         System.gc();
      }


      protected final void keyPressed(int keyCode) {
             handleKey(keyCode);
            
      }

      protected final void handleKey(int key) {
         // action stays 0 when getGameAction rejects the key code by throwing, so such keys match
         // no game action below.
         int action=0;
            try{
                action = getGameAction(key);
            } catch(Exception ex) {
     
            }
            // Key code -7 or the pound key confirms: 21 and 31 advance straight to 22 and 32, and
            // the listed states only raise transitionPending.
            if(key == -7 || key == KEY_POUND) {
                if(state == 21) {
                    state = 22;
                    loadMessages(22);
                } else if(state == 31) {
                    state = 32;
                } else if(state == 20 || state == 41 || state == 1 || state == 22 || state == 32) {
                    // Only the flag is set here; the switch happens during the paint forced at the
                    // end of this method.
                    transitionPending = true;
                }
            } else if(key == -6) {
                // Key code -6 submits the name in state 4 and moves from the new-game prompt,
                // state 20, to the story, state 21.
                if(state == 4) {
                    midlet.gameCanvas.removeCommand(MainMidlet.submitScoreCommand);
                    midlet.gameCanvas.addCommand(MainMidlet.okCommand);
                    midlet.gameCanvas.addCommand(MainMidlet.exitCommand);
                    state = 1;
                    // A slot counts as blank when it is "" or " "; the scan stops at the first
                    // other slot.
                    boolean allBlank = true;

                    for(int idx = 0; idx < nameLetters.length; ++idx) {
                        if(!nameLetters[idx].equals("") && !nameLetters[idx].equals(" ")) {
                            allBlank = false;
                            break;
                        }
                    }

                    if(allBlank) {
                        nameLetters = new String[]{"P", "L", "A", "Y", "E", "R"};
                    }

                    // The score is stored under the joined letters with spaces kept, so "B", "O",
                    // "B" and three spaces give "BOB   ".
                    midlet.scoreBoard.addScore(SheriffCanvas.score, getPlayerName());
                } else if(state == 20) {
                    state = 21;
                    loadMessages(21);
                    // Both commands are removed and then re-added after the ok command, which
                    // fixes the order in which the commands are added.
                    midlet.gameCanvas.removeCommand(MainMidlet.confirmCommand);
                    midlet.gameCanvas.removeCommand(MainMidlet.cancelCommand);
                    midlet.gameCanvas.addCommand(MainMidlet.okCommand);
                    midlet.gameCanvas.addCommand(MainMidlet.cancelCommand);
                }
            } else if(state != 21 && state != 31) {
                // Other keys only matter during name entry; outside states 4, 21 and 31 they just
                // trigger the repaint.
                if(state == 4) {
                    // Phone keypad letter entry
                    if(key == KEY_NUM0) {
                       // Key 0 writes a space, which counts as blank when the name is submitted.
                       nameLetters[selectedIndex] = " ";
                    } else if(key == KEY_NUM2) {
                        // Each digit key cycles through its letters and wraps; any other current
                        // character, including one belonging to a different key, jumps to that
                        // key's first letter, so pressing 2 on "P" gives "A".
                        if(nameLetters[selectedIndex].equals("A")) {
                           nameLetters[selectedIndex] = "B";
                        } else if(nameLetters[selectedIndex].equals("B")) {
                           nameLetters[selectedIndex] = "C";
                        } else {
                           nameLetters[selectedIndex] = "A";
                        }
                    } else if(key == KEY_NUM3) {
                        if(nameLetters[selectedIndex].equals("D")) {
                           nameLetters[selectedIndex] = "E";
                        } else if(nameLetters[selectedIndex].equals("E")) {
                           nameLetters[selectedIndex] = "F";
                        } else {
                           nameLetters[selectedIndex] = "D";
                        }
                    } else if(key == KEY_NUM4) {
                        if(nameLetters[selectedIndex].equals("G")) {
                           nameLetters[selectedIndex] = "H";
                        } else if(nameLetters[selectedIndex].equals("H")) {
                           nameLetters[selectedIndex] = "I";
                        } else {
                           nameLetters[selectedIndex] = "G";
                        }
                    } else if(key == KEY_NUM5) {
                        if(nameLetters[selectedIndex].equals("J")) {
                           nameLetters[selectedIndex] = "K";
                        } else if(nameLetters[selectedIndex].equals("K")) {
                           nameLetters[selectedIndex] = "L";
                        } else {
                           nameLetters[selectedIndex] = "J";
                        }
                    } else if(key == KEY_NUM6) {
                        if(nameLetters[selectedIndex].equals("M")) {
                           nameLetters[selectedIndex] = "N";
                        } else     if(nameLetters[selectedIndex].equals("N")) {
                           nameLetters[selectedIndex] = "O";
                        } else {
                           nameLetters[selectedIndex] = "M";
                        }
                    } else if(key == KEY_NUM7) {
                        // Keys 7 and 9 carry four letters, so pressing 7 on "P" steps to Q, R, S
                        // and then back to P.
                        if(nameLetters[selectedIndex].equals("P")) {
                           nameLetters[selectedIndex] = "Q";
                        } else if(nameLetters[selectedIndex].equals("Q")) {
                           nameLetters[selectedIndex] = "R";
                        } else if(nameLetters[selectedIndex].equals("R")) {
                           nameLetters[selectedIndex] = "S";
                        } else {
                           nameLetters[selectedIndex] = "P";
                        }
                    } else if(key == KEY_NUM8) {
                        if(nameLetters[selectedIndex].equals("T")) {
                           nameLetters[selectedIndex] = "U";
                        } else if(nameLetters[selectedIndex].equals("U")) {
                           nameLetters[selectedIndex] = "V";
                        } else {
                           nameLetters[selectedIndex] = "T";
                        }
                    } else if(key == KEY_NUM9) {
                        if(nameLetters[selectedIndex].equals("W")) {
                           nameLetters[selectedIndex] = "X";
                        } else if(nameLetters[selectedIndex].equals("X")) {
                           nameLetters[selectedIndex] = "Y";
                        } else if(nameLetters[selectedIndex].equals("Y")) {
                           nameLetters[selectedIndex] = "Z";
                        } else {
                           nameLetters[selectedIndex] = "W";
                        }
                    } else if (action == LEFT) {
                        // The cursor is clamped to indices 0 to 5, matching the six slots.
                        if(selectedIndex > 0) {
                           --selectedIndex;
                        }
                    } else if(action == RIGHT && selectedIndex < 5) {
                        ++selectedIndex;
                    }
                }
            } else {
                // Reached only in states 21 and 31, where the up and down actions page through the
                // text.
                switch(action) {
                    case UP:
                        if(scrollOffset < 0) {
                            // A page step is 8 rows, one fewer than visibleRows, so the last row
                            // of one page becomes the first row of the next.
                            scrollOffset += (visibleRows - 1) * rowHeight;
                        }
                    break;
                    case DOWN:
                        // For 13 lines at offset 0 this tests 9 < 13 and pages down to -96; at -96
                        // it tests 17 < 13 and stops.
                        if(   visibleRows - scrollOffset / rowHeight < lines.length) {
                            scrollOffset -= (visibleRows - 1) * rowHeight;
                        }
                }
            }
            // serviceRepaints makes paint run before this method returns, which also carries out
            // any pending transition.
            repaint();
            serviceRepaints();

      }

      public final void run() {
         // Keep the exit screen up briefly before quitting
         try {
            // An interrupted sleep is ignored, and the MIDlet is shut down either way.
            Thread.sleep(2000L);
         } catch(Exception ex) {
    }

                 // destroyApp(false) runs the MIDlet's cleanup before notifyDestroyed reports the
                 // shutdown to the platform.
                 midlet.destroyApp(false);
                 midlet.notifyDestroyed();
          
             
       }

      public final void loadMessages(int state) {
            // Only states 20, 21, 31 and 41 load text; for example, state 22 matches no branch and
            // keeps the story lines.
            if(this.state == 20) {
                lines = new String[]{"All the data from the", "previous game will be lost.", "Do you really want to start", "a new game?"};
            }

            if(this.state == 21 || this.state == 31) {
                lines = new String[]{"Bandits have been", "terrorising Maine Creek", "Town. All the sheriffs", "appointed by the town has", "been killed by these outlaws.", "The people of Maine Creek", "Town are living in fear. You,", "Sheriff Colt Hudson, have been", "called up to take out these", "irresponsible outlaws and", "put a stop to their agenda.", "Protect the innocents and", "uphold the law."};
            }

            if(this.state == 41) {
                lines = new String[]{"Press the number sequence", "& finish it before your", "opponent to shoot. Reduce", "your opponent\'s health to 0", "and proceed to the next", "level."};
            }

      }

      /**
       * Joins the letters with no separator or trimming; every letter assigned in this class is
       * one character, so the result is six characters long.
       */
      public final String getPlayerName() {
            StringBuffer sb = new StringBuffer();
            int count = nameLetters.length;

            for(int idx = 0; idx < count; ++idx) {
                sb.append(nameLetters[idx]);
            }

            return sb.toString();
      }
    
}
