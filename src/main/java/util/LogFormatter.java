/*
 * Turns java.util.logging records into single text lines, followed by the thrown exception's stack
 * trace when there is one. The Date and SimpleDateFormat passed in are changed on every call,
 * which is why format is synchronized.
 */
package util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record: time, process id, level, message, then the stack trace if any.
 */
public final class LogFormatter extends Formatter {

    private final Date date;
    private final SimpleDateFormat format;
    private final int pid;

    public LogFormatter(Date date, SimpleDateFormat format, int pid) {
        this.date = date;
        this.format = format;
        this.pid = pid;
    }

    @Override
    public synchronized String format(LogRecord record) {
        // The shared Date is set to the record's time before formatting. The lock keeps two
        // threads from overwriting it mid-format.
        date.setTime(record.getMillis());
        StringBuilder builder = new StringBuilder()
                .append(format.format(date))
                .append(pid)
                .append(' ')
                .append(record.getLevel().getName())
                .append(' ')
                .append(formatMessage(record))
                .append('\n');
        Throwable thrown = record.getThrown();
        if (thrown != null) {
            StringWriter writer = new StringWriter();
            // The stack trace is written after the newline, so it starts on its own line.
            thrown.printStackTrace(new PrintWriter(writer));
            builder.append(writer);
        }
        return builder.toString();
    }
}
