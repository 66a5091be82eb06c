/*
 * Describes a Person class with two required fields and one optional field, then prints the Java
 * source that BetterBoilerplate generates from that description.
 */
import java.util.List;

public class Example {
  public static void main(final String[] args) {
    // List order matters: required fields become builder steps called in this order.
    final List<Field> requiredFields =
        List.of(
            Field.builder().thing("String").name("firstName").build(),
            Field.builder().thing("int").name("age").build());
    final List<Field> optionalFields =
        List.of(Field.builder().thing("String").name("nickname").build());

    System.out.print(
        BetterBoilerplate.builder()
            .className("Person")
            .requiredFields(requiredFields)
            .optionalFields(optionalFields)
            .build()
            .getClassString());
  }
}
