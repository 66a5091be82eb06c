/*
 * Generates the Java source text of a step-builder class from a class name, an ordered list of
 * required fields and a list of optional fields. The nested Builder gathers these three inputs in
 * a fixed order, and getClassString then reads them. getClassString passes one StringBuilder
 * through a series of static append helpers, each adding one part of the output. The output has
 * field declarations, a private constructor, and one interface per required field, each chained to
 * the next. It also has an IBuild interface, a private Builder implementing all of them, and one
 * static validate method per field.
 */
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class BetterBoilerplate {
  private String className = "";
  /**
   * The order of this list sets the order of the generated chain of interfaces, and the nested
   * Builder guarantees it holds at least one field.
   */
  private List<Field> requiredFields = new ArrayList<>();
  private List<Field> optionalFields = new ArrayList<>();

  private BetterBoilerplate() {}

  /**
   * The append calls follow the layout of the output text, so reordering them reorders the
   * generated source. For example, className Person, required id:int and name:String, and optional
   * age:int produce builder() returning IId, then IId.id returning IName, then IName.name
   * returning IBuild, and IBuild exposes build() and age(int).
   */
  public String getClassString() {
    StringBuilder stringBuilder = new StringBuilder();

    appendClassBeginning(stringBuilder, className);
    appendFields(stringBuilder, getAllFields(requiredFields, optionalFields));
    appendPrivateConstructor(stringBuilder, className);

    // get(0) throws on an empty list; only the emptiness check in the nested Builder keeps this
    // call valid.
    appendFirstRequiredField(stringBuilder, getFirstRequiredField(requiredFields));
    appendRemainingRequiredFields(stringBuilder, requiredFields);
    appendBuildInterface(stringBuilder, className, optionalFields);

    // This appends an unfinished implements clause, which appendImplementationString must complete
    // on the very next call.
    appendImplementationBeginning(stringBuilder);
    appendImplementationString(stringBuilder, requiredFields);

    appendInstanceCreation(stringBuilder, className);
    appendRequiredFieldsImplementations(stringBuilder, requiredFields);
    appendOptionalFieldsImplementations(stringBuilder, optionalFields);
    appendBuildImplementation(stringBuilder, className);
    // The first closing brace ends the generated Builder, so the validate methods appended next
    // become members of the outer generated class, and the second brace closes that class.
    appendClassEnd(stringBuilder);

    appendValidateFields(stringBuilder, getAllFields(requiredFields, optionalFields));

    appendClassEnd(stringBuilder);
    return stringBuilder.toString();
  }

  /**
   * Declarations appear with required fields first and optional fields after, followed by one
   * blank line.
   */
  protected static void appendFields(
      @NonNull final StringBuilder stringBuilder, @NonNull final List<Field> allFields) {
    for (Field field : allFields) {
      appendField(stringBuilder, field);
    }
    stringBuilder.append("\n");
  }

  protected static void appendField(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field field) {
    stringBuilder.append("private ");
    // thing holds the field's type text, written before the name in every declaration and
    // parameter.
    stringBuilder.append(field.getThing());
    stringBuilder.append(" ");
    stringBuilder.append(field.getName());
    stringBuilder.append(";\n");
  }

  protected static void appendClassBeginning(@NonNull StringBuilder stringBuilder, @NonNull final String className) {
    stringBuilder.append("public class ");
    stringBuilder.append(className);
    stringBuilder.append(" {\n\n");
  }

  protected static void appendPrivateConstructor(
      @NonNull final StringBuilder stringBuilder, @NonNull final String className) {
    stringBuilder.append("private ");
    stringBuilder.append(className);
    stringBuilder.append("(){}\n\n");
  }

  protected static void appendFirstRequiredField(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field firstRequiredField) {
    // The generated entry point returns the interface of the first required field, which forces
    // callers to start the chain there.
    stringBuilder
        .append("public static I")
        .append(firstRequiredField.getNameWithFirstLetterCapitalized())
        .append(" builder(){ return new Builder(); }\n\n");
  }

  protected static Field getFirstRequiredField(@NonNull final List<Field> requiredFields) {
    return requiredFields.get(0);
  }

  protected static void appendRemainingRequiredFields(
      @NonNull final StringBuilder stringBuilder, @NonNull final List<Field> requiredFields) {
    // Each field except the last gets an interface whose method returns the next field's
    // interface, and the last one's method returns IBuild. With id then name, IId.id returns IName
    // and IName.name returns IBuild. A single field yields only the IBuild-returning interface.
    for (int index = 0; index < requiredFields.size(); index++) {
      final Field field = requiredFields.get(index);
      if (indexIsLastRequiredField(index, requiredFields)) {
        appendLastRequiredField(stringBuilder, field);
      } else {
        final Field nextField = requiredFields.get(index + 1);
        appendRequiredField(stringBuilder, field, nextField);
      }
    }
  }

  protected static boolean indexIsLastRequiredField(
      final int index, @NonNull final List<Field> requiredFields) {
    return index == requiredFields.size() - 1;
  }

  protected static void appendRequiredField(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field field, final Field nextField) {
    stringBuilder
        .append("public interface I")
        .append(field.getNameWithFirstLetterCapitalized())
        .append("{ I")
        .append(nextField.getNameWithFirstLetterCapitalized())
        .append(" ")
        .append(field.getName())
        .append("(final ")
        .append(field.getThing())
        .append(" ")
        .append(field.getName())
        .append("); ")
        .append("}\n\n");
  }

  protected static void appendLastRequiredField(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field field) {
    stringBuilder
        .append("public interface I")
        .append(field.getNameWithFirstLetterCapitalized())
        .append("{ IBuild ")
        .append(field.getName())
        .append("(final ")
        .append(field.getThing())
        .append(" ")
        .append(field.getName())
        .append("); ")
        .append("}\n\n");
  }

  /**
   * Every optional setter returns IBuild, so optional values can be set in any order, repeated or
   * skipped before build(). An empty optional list leaves only build().
   */
  protected static void appendBuildInterface(
      @NonNull final StringBuilder stringBuilder,
      @NonNull final String className,
      @NonNull final List<Field> optionalFields) {
    stringBuilder.append("public interface IBuild {\n");
    stringBuilder.append(className);
    stringBuilder.append(" build();\n");
    for (Field field : optionalFields) {
      appendCallOptional(stringBuilder, field);
    }
    stringBuilder.append("}\n\n");
  }

  protected static void appendCallOptional(final StringBuilder stringBuilder, final Field field) {
    stringBuilder.append("IBuild ");
    stringBuilder.append(field.getName());
    stringBuilder.append("(");
    stringBuilder.append(field.getThing());
    stringBuilder.append(" ");
    stringBuilder.append(field.getName());
    stringBuilder.append(");\n");
  }

  protected static void appendImplementationBeginning(@NonNull final StringBuilder stringBuilder) {
    stringBuilder.append("private static class Builder implements ");
  }

  /**
   * Each required interface is followed by ", ", and IBuild always closes the list, so no trailing
   * comma appears. With id and name this gives "implements IId, IName, IBuild {".
   */
  protected static void appendImplementationString(
      @NonNull final StringBuilder stringBuilder, @NonNull final List<Field> requiredFields) {
    for (Field field : requiredFields) {
      stringBuilder.append("I");
      stringBuilder.append(field.getNameWithFirstLetterCapitalized());
      stringBuilder.append(", ");
    }

    stringBuilder.append("IBuild {\n\n");
  }

  /**
   * This returns a new list, required fields first, so both callers in getClassString see the same
   * order without changing the stored lists.
   */
  protected static List<Field> getAllFields(
      @NonNull final List<Field> requiredFields, @NonNull final List<Field> optionalFields) {
    List<Field> allFields = new ArrayList<>();
    allFields.addAll(requiredFields);
    allFields.addAll(optionalFields);
    return allFields;
  }

  protected static void appendInstanceCreation(
      @NonNull final StringBuilder stringBuilder, @NonNull final String className) {
    stringBuilder.append("private ");
    stringBuilder.append(className);
    stringBuilder.append(" instance = new ");
    stringBuilder.append(className);
    stringBuilder.append("();\n\n");
  }

  /**
   * This mirrors appendRemainingRequiredFields, so each generated method's return type matches the
   * interface declared for that field.
   */
  protected static void appendRequiredFieldsImplementations(
      @NonNull StringBuilder stringBuilder, @NonNull final List<Field> requiredFields) {
    for (int index = 0; index < requiredFields.size(); index++) {
      final Field field = requiredFields.get(index);
      if (indexIsLastRequiredField(index, requiredFields)) {
        appendLastRequiredFieldImplementation(stringBuilder, field);
      } else {
        final Field nextField = requiredFields.get(index + 1);
        appendRequiredFieldImplementation(stringBuilder, field, nextField);
      }
    }
  }

  protected static void appendRequiredFieldImplementation(
      @NonNull final StringBuilder stringBuilder,
      @NonNull final Field field,
      @NonNull final Field nextField) {
    stringBuilder.append("public I");
    stringBuilder.append(nextField.getNameWithFirstLetterCapitalized());
    stringBuilder.append(" ");
    stringBuilder.append(field.getName());
    stringBuilder.append("(final ");
    stringBuilder.append(field.getThing());
    stringBuilder.append(" ");
    stringBuilder.append(field.getName());
    stringBuilder.append("){\n");

    // The validate call is emitted before the assignment, so the generated setter runs the check
    // before the value reaches the instance.
    appendCallValidate(stringBuilder, field);

    stringBuilder.append("instance.");
    stringBuilder.append(field.getName());
    stringBuilder.append(" = ");
    stringBuilder.append(field.getName());
    stringBuilder.append(";\n");

    // Returning this type-checks in the generated code because the generated Builder implements
    // every step interface.
    stringBuilder.append("return this;\n}\n\n");
  }

  protected static void appendCallValidate(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field field) {
    stringBuilder.append("validate");
    stringBuilder.append(field.getNameWithFirstLetterCapitalized());
    stringBuilder.append("(");
    stringBuilder.append(field.getName());
    stringBuilder.append(");\n");
  }

  /**
   * The last required setter returns IBuild, exactly like an optional setter, so it reuses that
   * emitter.
   */
  protected static void appendLastRequiredFieldImplementation(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field field) {
    appendOptionalFieldImplementation(stringBuilder, field);
  }

  protected static void appendOptionalFieldsImplementations(
      @NonNull StringBuilder stringBuilder, @NonNull final List<Field> optionalFields) {
    for (Field field : optionalFields) {
      appendOptionalFieldImplementation(stringBuilder, field);
    }
  }

  protected static void appendOptionalFieldImplementation(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field field) {
    stringBuilder.append("public IBuild ");
    stringBuilder.append(field.getName());
    stringBuilder.append("(final ");
    stringBuilder.append(field.getThing());
    stringBuilder.append(" ");
    stringBuilder.append(field.getName());
    stringBuilder.append("){\n");

    appendCallValidate(stringBuilder, field);

    stringBuilder.append("instance.");
    stringBuilder.append(field.getName());
    stringBuilder.append(" = ");
    stringBuilder.append(field.getName());
    stringBuilder.append(";\n");

    stringBuilder.append("return this;\n}\n\n");
  }

  protected static void appendBuildImplementation(
      @NonNull final StringBuilder stringBuilder, @NonNull final String className) {
    // The generated build() returns the single instance held by that builder, so repeated calls
    // yield the same object.
    stringBuilder.append("public ");
    stringBuilder.append(className);
    stringBuilder.append(" build(){ return instance; }\n");
  }

  /**
   * Validate methods are emitted for all fields, because every generated setter, required or
   * optional, calls one.
   */
  protected static void appendValidateFields(
      @NonNull StringBuilder stringBuilder, @NonNull final List<Field> allFields) {
    for (Field field : allFields) {
      appendValidateField(stringBuilder, field);
    }
  }

  protected static void appendValidateField(
      @NonNull final StringBuilder stringBuilder, @NonNull final Field field) {
    stringBuilder.append("private static void validate");
    stringBuilder.append(field.getNameWithFirstLetterCapitalized());
    stringBuilder.append("(final ");
    stringBuilder.append(field.getThing());
    stringBuilder.append(" ");
    stringBuilder.append(field.getName());
    stringBuilder.append("){\n");

    stringBuilder.append("throw new IllegalArgumentException();\n}\n\n");
  }

  protected static void appendClassEnd(@NonNull final StringBuilder stringBuilder) {
    stringBuilder.append("}\n\n");
  }

  // Actual builder!
  public static IClassName builder() {
    return new Builder();
  }

  /**
   * The return types force the order className, then requiredFields, then optionalFields, then
   * build, and every step fills the same instance.
   */
  private static class Builder
      implements IClassName, IRequiredFields, IOptionalFields, IBuild {
    /**
     * This is the object that build() hands out. Its fields are set directly, which the private
     * constructor of the enclosing class allows.
     */
    private BetterBoilerplate instance = new BetterBoilerplate();

    @Override
    public IRequiredFields className(@NonNull final String className) {
      instance.className = className;
      return this;
    }

    @Override
    public IOptionalFields requiredFields(@NonNull final List<Field> requiredFields) {
      // Validating before storing keeps an empty list from ever reaching getFirstRequiredField.
      BetterBoilerplate.validateRequiredFields(requiredFields);
      // The list passed in is stored as is, so later changes to it by the caller show in the
      // generated text.
      instance.requiredFields = requiredFields;
      return this;
    }

    @Override
    public IBuild optionalFields(@NonNull final List<Field> optionalFields) {
      // An empty list is accepted and leaves the generated IBuild with only build().
      instance.optionalFields = optionalFields;
      return this;
    }

    @Override
    public BetterBoilerplate build() {
      return instance;
    }
  }

  public static interface IBuild {
    public BetterBoilerplate build();
  }

  public static interface IOptionalFields {
    public IBuild optionalFields(@NonNull final List<Field> optionalFields);
  }

  public static interface IRequiredFields {
    public IOptionalFields requiredFields(@NonNull final List<Field> requiredFields);
  }

  public static interface IClassName {
    public IRequiredFields className(@NonNull final String className);
  }

  /**
   * Only emptiness is checked here: a list with duplicate fields passes and would produce
   * duplicate declarations.
   */
  protected static void validateRequiredFields(@NonNull final List<Field> requiredFields) {
    if (requiredFields.size() < 1) {
      throw new IllegalArgumentException("requiredFields must contain at least one field");
    }
  }
}
