package com.ralleria.ui.widget.stickyheader;

import com.ralleria.ui.binding.BindingDelegate;

import java.util.Objects;

/**
 * Row delegate that also names the sticky header it sits under. A null header item puts the row
 * under no header.
 */
public class StickyHeaderBindingDelegate extends BindingDelegate {

    private final HeaderItemBindingDelegate headerItem;

    public StickyHeaderBindingDelegate(int layoutId, HeaderItemBindingDelegate headerItem) {
        super(layoutId);
        this.headerItem = headerItem;
    }

    public HeaderItemBindingDelegate getHeaderItem() {
        return headerItem;
    }

    /**
     * Binds one value into the adapter's header layout, so it has no layout of its own. Rows whose
     * header items are equal share one header.
     */
    public static class HeaderItemBindingDelegate extends BindingDelegate {

        private final int variableId;
        private final Object value;

        public HeaderItemBindingDelegate(int variableId, Object value) {
            super(0);
            this.variableId = variableId;
            this.value = value;
            putValue(variableId, value);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            HeaderItemBindingDelegate that = (HeaderItemBindingDelegate) o;
            return variableId == that.variableId && Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return 31 * variableId + Objects.hashCode(value);
        }
    }
}
