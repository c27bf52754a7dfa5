package range;

import com.zalrabex.cherry.model.DB.entity.IDSectionsEntity;
import com.zalrabex.cherry.model.protobuf.Protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Message ids already synced for one message type, kept as disjoint ranges sorted by start.
 * Ranges that overlap or touch are merged: adding 1..5, 6..9 and 20..30 leaves 1..9 and 20..30.
 */
public class IdSections {
    /**
     * Separates ranges in the stored text; each range is written as start:end, e.g. "1:9,20:30".
     */
    private static final String RANGE_SEPARATOR = ",";
    private static final String BOUND_SEPARATOR = ":";

    private final List<IdRange> ranges = new ArrayList<>();

    public IdSections() {
    }

    /**
     * Malformed parts of the stored text are skipped, so a damaged row gives fewer ranges rather
     * than an exception.
     */
    public static IdSections fromEntity(IDSectionsEntity entity) {
        IdSections sections = new IdSections();
        if (entity == null || entity.getSections() == null) {
            return sections;
        }
        for (String part : entity.getSections().split(RANGE_SEPARATOR)) {
            String[] bounds = part.trim().split(BOUND_SEPARATOR);
            if (bounds.length != 2) {
                continue;
            }
            try {
                sections.addRange(new IdRange(Long.parseLong(bounds[0].trim()), Long.parseLong(bounds[1].trim())));
            } catch (NumberFormatException e) {
                // skip this part
            }
        }
        return sections;
    }

    /**
     * The entity has no id: the table keeps TYPE unique, so insertOrReplace replaces the stored
     * row of the same type.
     */
    public IDSectionsEntity toEntity(Protocol.TypeMessage type) {
        StringBuilder builder = new StringBuilder();
        for (IdRange range : ranges) {
            if (builder.length() > 0) {
                builder.append(RANGE_SEPARATOR);
            }
            builder.append(range.getStart()).append(BOUND_SEPARATOR).append(range.getEnd());
        }
        return new IDSectionsEntity(null, type.getNumber(), builder.toString());
    }

    /**
     * A copy of the range is stored, with its ends swapped if given in reverse; null is ignored.
     * Message ids start at 1, so the part below 1 of a window asked from 0 is not stored: the
     * sync checks a section against the stored messages, and none can match id 0.
     */
    public void addRange(IdRange range) {
        if (range == null || Math.max(range.getStart(), range.getEnd()) < 1) {
            return;
        }
        long start = Math.max(1, Math.min(range.getStart(), range.getEnd()));
        long end = Math.max(range.getStart(), range.getEnd());

        List<IdRange> merged = new ArrayList<>(ranges.size() + 1);
        int i = 0;
        // Ranges wholly before the new one, not touching it.
        while (i < ranges.size() && ranges.get(i).getEnd() < start && ranges.get(i).getEnd() + 1 != start) {
            merged.add(ranges.get(i));
            i++;
        }
        // Ranges overlapping or adjacent to the new one are absorbed into it.
        while (i < ranges.size() && (ranges.get(i).getStart() <= end || ranges.get(i).getStart() == end + 1)) {
            start = Math.min(start, ranges.get(i).getStart());
            end = Math.max(end, ranges.get(i).getEnd());
            i++;
        }
        merged.add(new IdRange(start, end));
        while (i < ranges.size()) {
            merged.add(ranges.get(i));
            i++;
        }
        ranges.clear();
        ranges.addAll(merged);
    }

    public boolean isEmpty() {
        return ranges.isEmpty();
    }

    public boolean hasMultipleRanges() {
        return ranges.size() > 1;
    }

    /**
     * The range with the lowest ids, as a copy; null when empty.
     */
    public IdRange getFirstRange() {
        return ranges.isEmpty() ? null : copy(ranges.get(0));
    }

    /**
     * The range with the highest ids, as a copy; null when empty.
     */
    public IdRange getLastRange() {
        return ranges.isEmpty() ? null : copy(ranges.get(ranges.size() - 1));
    }

    private static IdRange copy(IdRange range) {
        return new IdRange(range.getStart(), range.getEnd());
    }
}
