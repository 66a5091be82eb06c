/*
 * Checks that a Field reports its type text and its capitalized name ("firstName" gives
 * "FirstName"), and that the builder refuses an empty name or type, with a null type failing as
 * NullPointerException instead.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class FieldTest {
  @Test
  void describesAFieldAndRefusesEmptyOrNullParts() {
    final Field field = Field.builder().thing("String").name("firstName").build();
    assertEquals("String", field.getThing());
    assertEquals("FirstName", field.getNameWithFirstLetterCapitalized());

    assertThrows(IllegalArgumentException.class, () -> Field.builder().thing("String").name(""));
    assertThrows(IllegalArgumentException.class, () -> Field.builder().thing(""));
    assertThrows(NullPointerException.class, () -> Field.builder().thing(null));
  }
}
