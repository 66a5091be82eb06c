/*
 * Holds one field's type text ("thing") and name for the class generator. A step builder requires
 * the type first, then the name, before build() is reachable. The first-letter-capitalized name is
 * used to derive interface and validate method names.
 */
import com.google.common.base.Strings;

import lombok.NonNull;

public class Field {
  private String thing = "";
  private String name = "";

  /**
   * "age" becomes "Age". A Field made through the builder always has a non-empty name, so the
   * throw is reachable only through other construction paths.
   */
  public String getNameWithFirstLetterCapitalized() {
    if (name.length() == 0) {
      throw new IllegalStateException("Can't capitalize first letter of empty string");
    }
    return name.substring(0, 1).toUpperCase() + name.substring(1);
  }

  private Field() {}

  public static IThing builder() {
    return new Builder();
  }

  public String getThing() {
    return thing;
  }

  public String getName() {
    return name;
  }

  /**
   * One instance is filled and then returned, so build() after both steps yields a Field with
   * non-empty thing and name.
   */
  private static class Builder implements IThing, IName, IBuild {
    private Field instance = new Field();

    @Override
    public Field build() {
      return instance;
    }

    @Override
    public IBuild name(@NonNull final String name) {
      // Lombok's @NonNull already throws NullPointerException on null, so in practice this check
      // rejects the empty string.
      if (Strings.isNullOrEmpty(name)) {
        throw new IllegalArgumentException("name must not be null or empty");
      }
      instance.name = name;
      return this;
    }

    @Override
    public IName thing(@NonNull final String thing) {
      if (Strings.isNullOrEmpty(thing)) {
        throw new IllegalArgumentException("thing must not be null or empty");
      }
      instance.thing = thing;
      return this;
    }
  }

  public static interface IBuild {
    public Field build();
  }

  public static interface IName {
    public IBuild name(@NonNull final String name);
  }

  public static interface IThing {
    public IName thing(@NonNull final String thing);
  }
}
