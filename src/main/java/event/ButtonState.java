package event;

import java.util.Objects;

/**
 * The product an event belongs to, by its id; the id may be null.
 */
public final class ButtonState {
    public final Integer productId;

    public ButtonState(Integer productId) {
        this.productId = productId;
    }

    public Integer productId() {
        return productId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ButtonState && Objects.equals(productId, ((ButtonState) o).productId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(productId);
    }

    @Override
    public String toString() {
        return "ProductData{productId=" + productId + "}";
    }
}
