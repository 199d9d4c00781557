package com.ibm.wsdldoc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WsdldocTest {

  static final File DATA = new File("src/test/resources/wsdl").getAbsoluteFile();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static String read(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  @Test
  public void resolveImportsMergesTheImportsFoundBesideTheFile() throws Exception {
    System.setProperty("wsdldoc.template.dir", tmp.getRoot().getPath());
    String merged = read(new File(CmdLine.resolveImports(DATA + "/service.wsdl")));
    assertTrue(merged.contains("<message name=\"GetQuoteIn\">"));
    assertTrue(merged.contains("<portType name=\"QuotePortType\">"));
    assertTrue(merged.contains("<xsd:element name=\"QuoteRequest\""));
    assertTrue(merged.contains("<service name=\"QuoteService\">"));
    assertFalse(merged.contains("<import"));
  }
}
