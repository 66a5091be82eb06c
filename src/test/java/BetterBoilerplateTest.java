/*
 * Generates the Person source, compiles it with the system Java compiler in a temporary folder,
 * and loads the compiled classes to check the builder types by reflection. The return types show
 * one step interface per required field, in list order, ending in a build interface that takes the
 * optional setters and returns Person. A second test checks that an empty required list is
 * refused.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BetterBoilerplateTest {
  @TempDir Path folder;

  @Test
  void generatedClassCompilesWithTheStepsInOrder() throws Exception {
    final String source =
        BetterBoilerplate.builder()
            .className("Person")
            .requiredFields(
                List.of(
                    Field.builder().thing("String").name("firstName").build(),
                    Field.builder().thing("int").name("age").build()))
            .optionalFields(List.of(Field.builder().thing("String").name("nickname").build()))
            .build()
            .getClassString();
    final Path file = folder.resolve("Person.java");
    Files.writeString(file, source);
    // The null arguments select the default standard streams; an exit code of 0 means compilation
    // succeeded.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, file.toString()));

    // With no -d option, javac writes the class files beside the source, so the loader's root is
    // the temp folder.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {folder.toUri().toURL()})) {
      final Class<?> person = loader.loadClass("Person");
      // Nested interfaces compile to Outer$Inner binary names, so loadClass needs that form.
      final Class<?> firstName = loader.loadClass("Person$IFirstName");
      final Class<?> age = loader.loadClass("Person$IAge");
      final Class<?> build = loader.loadClass("Person$IBuild");
      assertEquals(firstName, person.getMethod("builder").getReturnType());
      assertEquals(age, firstName.getMethod("firstName", String.class).getReturnType());
      assertEquals(build, age.getMethod("age", int.class).getReturnType());
      // The optional setter returns IBuild itself, so optional values can be chained before build.
      assertEquals(build, build.getMethod("nickname", String.class).getReturnType());
      assertEquals(person, build.getMethod("build").getReturnType());
    }
  }

  @Test
  void refusesAnEmptyRequiredList() {
    // The refusal happens in requiredFields itself, before build is ever called.
    assertThrows(
        IllegalArgumentException.class,
        () -> BetterBoilerplate.builder().className("Person").requiredFields(List.of()));
  }
}
