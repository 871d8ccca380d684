package com.prirovia.devtools.checkstyle;

import com.puppycrawl.tools.checkstyle.api.Check;
import com.puppycrawl.tools.checkstyle.api.DetailAST;
import com.puppycrawl.tools.checkstyle.api.TokenTypes;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JUnitTestPackageName extends Check {
    private static final Log LOG = LogFactory.getLog(JUnitTestPackageName.class);
    /**
     * Holds the tree text of every visited token in the current file; it is shared by visitToken
     * and validate.
     */
    private StringBuffer sb = new StringBuffer();

    @Override
    public int[] getDefaultTokens() {
        return new int[]{TokenTypes.PACKAGE_DEF, TokenTypes.IMPORT, TokenTypes.EXTENDS_CLAUSE};
    }

    @Override
    public void beginTree(DetailAST rootAST) {
        // Clearing per file keeps an earlier file's package and imports out of this file's result.
        sb.setLength(0);
    }

    @Override
    public void visitToken(DetailAST ast) {
        if (ast.getType() == TokenTypes.PACKAGE_DEF) {
            logMsg("PACKAGE_DEF type is identified");
            sb.append(ast.toStringTree());
        } else if (ast.getType() == TokenTypes.IMPORT) {
            logMsg("IMPORT type is identified");
            sb.append(ast.toStringTree());
        } else if (ast.getType() == TokenTypes.EXTENDS_CLAUSE) {
            logMsg("EXTENDS_CLAUSE type is identified");
            sb.append(ast.toStringTree());
            // Package and imports come before the class, so the buffer already holds them here;
            // each later extends clause validates again against the grown buffer.
            validate(sb, ast);
        }
    }

    private void logMsg(String msg) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(msg);
        }
    }

    private void validate(StringBuffer sb, DetailAST ast) {
        String msg = "Test module package name should start with \"test\" ";
        if ((sb.indexOf("TestCase") != -1) && (sb.indexOf("junit") != -1)) {
            logMsg("JUnit class identified");
            // The search is case-sensitive over the whole buffer, so a lowercase "test" anywhere,
            // even in an import, prevents the report, while "TestCase" itself never matches.
            if (sb.indexOf("test") == -1) {
                log(ast.getLineNo(), msg);
            }
        } else {
            logMsg("non JUnit test class");
        }
    }
}
