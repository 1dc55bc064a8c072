package idgen;

import text.TextBuilders;

import java.util.Date;
import java.util.HashMap;

// Convert integer to string using a 64 char alphabet
public final class IdGenerator {

        /**
         * The encoded time of the last id handed out; a new timestamp resets the counter.
         */
        public static String lastTimestamp;
        // The alphabet (64 characters)
        public static char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
        // Key radix
        public static int num = alphabet.length;
        public static int counter = 0;    // encoded key counter
        public static HashMap decodeMap;      // Decoding map

        // Static initializer
        static {
            // Initialize the map
            decodeMap = new HashMap(num);
            // Set values in the map
            for (int i = 0; i < num; i++) {
                decodeMap.put(alphabet[i], i);
            }
        }

        // Encode an integer and return a string
        public static String encode(long i) {
            StringBuilder b = new StringBuilder();
            // The do-while emits at least one digit, so zero encodes as "0". Digits come out least
            // significant first and are inserted at the front, e.g. 65 gives "11".
            do {
                b.insert(0,alphabet[(int) (i % num)]);
                i = i / num;
            } while (i > 0);
            return b.toString();
        }

        // Time-based id; a counter suffix keeps ids unique within the same timestamp
        public static String nextId() {
            String timestamp = encode(new Date().getTime());

            // The first id of a new timestamp has no suffix and resets the counter. Repeats within
            // the same timestamp get ".0", ".1" and so on.
            if (!timestamp.equals(lastTimestamp) ) {
                counter = 0;
                lastTimestamp =  timestamp;
                return  timestamp;
            } else {
                return  TextBuilders.concat(timestamp, ".").append(encode(counter++)).toString();
            }
        }
    }
