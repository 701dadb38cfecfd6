/*
 * Loads the five saved name/score pairs from the first record of the "Hilbert" record store. The
 * record holds one UTF string that the constructor splits into `labels`, `scores` and `remainder`.
 * When there is no record, the defaults stay: labels A to E, zero scores and the default
 * remainder.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {
    RecordStore store=null;
    private String savedData;
    String [] labels = new String[]{"A","B","C","D","E"};
     int[] scores = new int[5];
    String remainder="::::::";


    ScoreStore(Fama midlet) {

       try {
            // The second argument creates the store if it does not exist yet, so a first run finds
            // no records and keeps the defaults.
            store = RecordStore.openRecordStore("Hilbert", true);

            if (store != null && store.getNumRecords() != 0) {

                // Record IDs in RMS start at 1, so this reads the first record ever added.
                byte[] data = store.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);

                DataInputStream dis = new DataInputStream(bais);
                savedData = dis.readUTF();
                dis.close();

                bais.close();
            }

        } catch (Exception e) {

        } finally {
            try {
                // If opening failed, store is null here and the resulting exception is swallowed.
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }

        try {
            if (savedData != null && !savedData.equals("")) {
                // Expected layout:
                // name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%remainder<.
                // Each field is cut at the first occurrence of its separator, so "AAA@120/..."
                // gives labels[0]="AAA" and scores[0]=120, while a name that contains a separator
                // character shifts every later split.
                labels[0] = savedData.substring(0, savedData.indexOf('@'));
                scores[0] = Integer.parseInt(savedData.substring(savedData.indexOf('@') + 1, savedData.indexOf('/')));
                labels[1] = savedData.substring(savedData.indexOf('/') + 1, savedData.indexOf('*'));

                scores[1] = Integer.parseInt(savedData.substring(savedData.indexOf('*') + 1, savedData.indexOf('~')));
                labels[2] = savedData.substring(savedData.indexOf('~') + 1, savedData.indexOf('^'));

                scores[2] = Integer.parseInt(savedData.substring(savedData.indexOf('^') + 1, savedData.indexOf('(')));
                labels[3] = savedData.substring(savedData.indexOf('(') + 1, savedData.indexOf(')'));

                scores[3] = Integer.parseInt(savedData.substring(savedData.indexOf(')') + 1, savedData.indexOf('!')));
                labels[4] = savedData.substring(savedData.indexOf('!') + 1, savedData.indexOf('#'));

                scores[4] = Integer.parseInt(savedData.substring(savedData.indexOf('#') + 1, savedData.indexOf('%')));
                remainder = savedData.substring(savedData.indexOf('%') + 1, savedData.indexOf('<'));
            }

        } catch (Exception e) {
            //a malformed record keeps whatever was parsed before the error

        }


    }
}
