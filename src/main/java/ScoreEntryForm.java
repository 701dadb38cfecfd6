/*
 * Collects a name and email after a game and merges midlet.playCanvas.score into the table in
 * midlet.scores. It then writes the whole table and the player's details as one record in the
 * "Hilbert" record store, and can report the score over HTTP from a background thread. The saved
 * details come back through midlet.scores.remainder, which the constructor splits on "::" to
 * pre-fill the name and to set the defaults of playerName and email; ScreenLoader reads those two
 * fields for its own request. Both commands end on titleCanvas with screen 3.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Form the player uses to type their name + email, then tap OK to insert the
// score into the local table and, if enabled, submit it online.
// Cancel returns to the title screen without saving.
public final class ScoreEntryForm extends Form implements CommandListener {
    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    private TextField emailField;
    String email;
    private Fama midlet;
    String playerName;
    boolean submitOnline;
    /**
     * Copied from the play screen when OK is accepted, and sent in the submission query.
     */
    private int score;
    private String scoreData;
    /**
     * Holds the "::" pieces of the saved details: entries[0] is the name and entries[1] the email.
     */
    private String[] entries = new String[4];

    // Builds the form, pre-filling the name from the saved "name::email::" data.
    ScoreEntryForm(Fama midlet) {
        super("");
        this.midlet = midlet;

        okCommand = new Command("OK", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        nameField = new TextField("Your name:", "", 15, TextField.ANY);
        emailField = new TextField("Email:", "", 30, TextField.ANY);

        // Without saved details, entries stays all null, so playerName and email start as null.
        if (this.midlet.scores.remainder != null && this.midlet.scores.remainder != "") {
            scoreData = this.midlet.scores.remainder;

            // Each pass cuts off one piece up to "::". For example "Ann::mail::" yields "Ann",
            // then "mail", and leaves an empty string that ends the loop.
            for (int i = 0; scoreData.indexOf("::") != -1; i++) {
                entries[i] = scoreData.substring(0, scoreData.indexOf("::"));
                scoreData = scoreData.substring(scoreData.indexOf("::") + 2);
            }
            nameField.setString(entries[0]);
        }

        addCommand(okCommand);
        addCommand(cancelCommand);
        append(nameField);
        append(emailField);
        setCommandListener(this);
        playerName = entries[0];
        email = entries[1];
    }

    // Percent-encodes a value for a URL query, byte by byte of its UTF-8 form.
    static String encode(String value) {
        StringBuffer out = new StringBuffer();
        try {
            byte[] bytes = value.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xff;
                // Letters, digits and -_.~ pass unchanged; every other byte becomes % plus two
                // upper-case hex digits. So a space becomes %20, and a letter that takes two bytes
                // in UTF-8 becomes two escapes.
                if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) != -1) {
                    out.append((char) b);
                } else {
                    out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
        return out.toString();
    }

    // OK => insert the score into the local table (lower entries move down),
    //    save it to RMS, send it online if enabled, then return to title.
    // Cancel => back to title.
    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == okCommand) {
            // With an empty name, OK does nothing and the form stays up.
            if (nameField.getString().length() != 0) {
                score = midlet.playCanvas.score;
                playerName = nameField.getString();
                email = emailField.getString();
                ScoreEntryForm me = midlet.scoreForm;

                // Finds the first place whose score is below the new one; a tie keeps the older
                // entry above.
                for (int i = 0; i < me.midlet.scores.scores.length; i++) {
                    if (me.midlet.scores.scores[i] >= me.midlet.playCanvas.score)
                        continue;
                    // The swaps push each entry from place i down by one and drop the last. With
                    // 50,40,30,20,10 and a new 35, place 2 is chosen, the swaps leave
                    // 50,40,10,30,20, and the write below gives 50,40,35,30,20.
                    for (int j = i; j < me.midlet.scores.scores.length - 1; j++) {
                        int tmpScore = me.midlet.scores.scores[j + 1];
                        String tmpLabel = me.midlet.scores.labels[j + 1];
                        me.midlet.scores.scores[j + 1] = me.midlet.scores.scores[i];
                        me.midlet.scores.labels[j + 1] = me.midlet.scores.labels[i];
                        me.midlet.scores.scores[i] = tmpScore;
                        me.midlet.scores.labels[i] = tmpLabel;
                    }
                    me.midlet.scores.scores[i] = me.midlet.playCanvas.score;
                    // The label is the name just typed, through me.playerName set above.
                    me.midlet.scores.labels[i] = me.playerName;
                    break;
                }

                // Kept in the "name::email::" form that the constructor splits.
                midlet.scores.remainder = playerName + "::" + email + "::";

                // Save the score table and the player's details to RMS.
                ScoreStore store = midlet.scores;
                try {
                    // The second argument creates the store on first use.
                    store.store = RecordStore.openRecordStore("Hilbert", true);
                    try {
                        // Five label and score pairs, each field ended by its own separator
                        // character, then the details and a closing "<". writeUTF puts the text's
                        // length in front of it.
                        String data = store.labels[0] + "@" + store.scores[0] + "/"
                                + store.labels[1] + "*" + store.scores[1] + "~"
                                + store.labels[2] + "^" + store.scores[2] + "("
                                + store.labels[3] + ")" + store.scores[3] + "!"
                                + store.labels[4] + "#" + store.scores[4] + "%"
                                + store.remainder + "<";
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(bytes);
                        out.writeUTF(data);
                        byte[] record = bytes.toByteArray();
                        // The store holds one record: record 1 is overwritten once any record
                        // exists, otherwise the record is added.
                        if (store.store != null && store.store.getNumRecords() != 0) {
                            store.store.setRecord(1, record, 0, record.length);
                        } else {
                            store.store.addRecord(record, 0, record.length);
                        }
                        out.close();
                        bytes.close();
                    } catch (IOException e) {
                        // A stream failure is turned into a RecordStoreException, so the outer
                        // catch drops it too, after finally has closed the store.
                        throw new RecordStoreException();
                    } finally {
                        store.store.closeRecordStore();
                    }
                } catch (RecordStoreException e) {
                }

                if (submitOnline) {
                    // sent from a thread of its own: the request waits on the network
                    final String url = "http://www.game-scores.example/backend/scoresubmission.asp?game=Hilbert"
                            + "&name=" + encode(playerName.replace(' ', '_'))
                            + "&score=" + score
                            + "&series=" + "N240_320"
                            + "&email=" + encode(email);
                    // The request runs on its own thread and reads only the response code; any
                    // failure is dropped.
                    new Thread() {
                        public void run() {
                            try {
                                HttpConnection http = (HttpConnection) Connector.open(url);
                                http.getResponseCode();
                                http.close();
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                    // Sets the static screen value that ScreenLoader's return-to-title step later
                    // passes to setScreen.
                    GameCanvas.screen = 2;
                }
                midlet.titleCanvas.setScreen(3);
                midlet.display.setCurrent(midlet.titleCanvas);
            }
        } else if (cmd == cancelCommand) {
            // Cancel writes nothing, so the table and the saved details stay as they were.
            midlet.titleCanvas.setScreen(3);
            midlet.display.setCurrent(midlet.titleCanvas);
        }
    }
}
