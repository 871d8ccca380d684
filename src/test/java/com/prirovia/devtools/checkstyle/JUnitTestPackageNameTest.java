package com.prirovia.devtools.checkstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.puppycrawl.tools.checkstyle.Checker;
import com.puppycrawl.tools.checkstyle.ConfigurationLoader;
import com.puppycrawl.tools.checkstyle.DefaultLogger;
import com.puppycrawl.tools.checkstyle.PropertiesExpander;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class JUnitTestPackageNameTest {
    private static final String JUNIT = "import junit.framework.TestCase;\n";

    @Test
    public void reportsOnlyTheJUnitTestOutsideATestPackage() throws Exception {
        File dir = Files.createTempDirectory("src").toFile();
        String[][] sources = {
            {"A", "package com.acme.test;\n" + JUNIT + "class A extends TestCase {}\n"},
            {"B", "package com.acme.app;\n" + JUNIT + "class B\nextends TestCase {}\n"},
            {"C", "package com.acme.app;\nclass C extends Object {}\n"},
        };
        List<File> files = new ArrayList<>();
        for (String[] source : sources) {
            File file = new File(dir, source[0] + ".java");
            Files.write(file.toPath(), source[1].getBytes("UTF-8"));
            files.add(file);
        }
        Checker checker = new Checker();
        checker.setModuleClassLoader(Checker.class.getClassLoader());
        checker.configure(ConfigurationLoader.loadConfiguration("checkstyle.xml",
                new PropertiesExpander(System.getProperties())));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        checker.addListener(new DefaultLogger(out, false));
        // process returns the error count, so 1 means A and C passed.
        assertEquals(1, checker.process(files));
        checker.destroy();
        // The full log is the failure message, so a mismatch shows what was reported.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains(
                "B.java:4: Test module package name should start with \"test\""));
    }
}
