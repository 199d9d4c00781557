package com.ibm.wsdldoc;

import com.ibm.wstk.util.WSDLMerge;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;

/**
 * Title: CmdLine is the front end to Core. It parses
 * the command line input and handles those options.
 * The main() for wsdldoc is defined here. It executes
 * only when wsdldoc is called from the command line.
 * Description: Tool to generate HTML output from
 * WSDL files.
 */

public class CmdLine {



    /**
     * These constants build the XML file list passed to Core as the transform input. Keep them in
     * step with the copies in Core and PassString.
     */
    static final String MAIN_STYLESHEET = "wsdl2html.xsl";
      static final String XML_DECL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
      static final String FILELIST = "<wsdlfilelist>\n";
      static final String END_FILELIST = "</wsdlfilelist>\n";
      static final String ENTRY = "  <entry filename=\"";
      static final String END_ENTRY = "\"/>\n";
     /**
      * Holds the merged WSDL files written by resolveImports. They are deleted once Core has
      * finished the transform.
      */
     static Vector tempFiles = new Vector(9);

  /**
   * Called by the runtime, passing command line args to our class.
   * @param args[] String
   */
  public static void main(String args[]) {

    // The constructor does all the work, and nothing is kept from the instance.
    CmdLine cmd = new CmdLine(args);
  }

  /**
   * Constructor
   * @param args[] String
   */
  public CmdLine(String[] args) {
    String theOutputDir = null, theSourceDir = null, theDocTitle = null;
    ArrayList theWSDLFiles = new ArrayList();
    boolean quietMode = false;
    boolean isOutputDirSet = false,
        isSourceDirSet = false,
        isDocTitleSet = false;

    // Parse arguments
    for (int i = 0; i < args.length; i++) {
      // Options match case-insensitively and may appear anywhere among the file names. -d, -s and
      // -t consume the next argument through ++i.
      if (args[i].startsWith("-")) {
        if (args[i].equalsIgnoreCase("-d")) {
          if (i + 1 < args.length) {
            // The trailing slash is required because Core appends "images" directly to the output
            // directory.
            theOutputDir = getAbsolutePath(args[++i]) + "/";
            isOutputDirSet = true;
          } else {
            System.err.println(
                "The -d option requires a destination directory argument");
            usage();
            System.exit(-1);
          }
        } else if (args[i].equalsIgnoreCase("-q")) {
          quietMode = true;
        } else if (args[i].equalsIgnoreCase("-s")) {
          if (i + 1 < args.length) {
            theSourceDir = getAbsolutePath(args[++i]) + "/";
            isSourceDirSet = true;
          } else {
            System.err.println(
                "The -s option requires a source directory argument");
            usage();
            System.exit(-1);
          }
        } else if (args[i].equalsIgnoreCase("-t")) {
          if (i + 1 < args.length) {
            theDocTitle = args[++i];
            isDocTitleSet = true;
          } else {
            System.err.println(
                "The -t option requires a string argument");
            usage();
            System.exit(-1);
          }
        } else {
          System.err.println("Unrecognized option: " + args[i]);
          usage();
          System.exit(-1);
        }
      } else {
        theWSDLFiles.add(args[i]);
      }
    }

    // A missing option value, an unknown option or an empty file list all exit with status -1
    // after printing usage.
    if (theWSDLFiles.isEmpty()) {
      System.err.println("No WSDL files specified.");
      usage();
      System.exit(-1);
    }

    // Process the WSDL file list.
    CharArrayWriter theXMLFileList = new CharArrayWriter();
    Iterator theList = theWSDLFiles.iterator();
    String aFileName = null;
    try {
      theXMLFileList.write(XML_DECL);
      theXMLFileList.write(FILELIST);
      while (theList.hasNext()) {
        String aWSDLFile = (String) theList.next();
        // With -s the name is only prefixed with the source directory and is not merged. Otherwise
        // it is made absolute and its imports are merged into a temporary file.
        aFileName = (isSourceDirSet)
            ? theSourceDir + aWSDLFile
            : resolveImports(getAbsolutePath(aWSDLFile));
        theXMLFileList.write(ENTRY + aFileName.replace("&", "&amp;")
            .replace("<", "&lt;").replace("\"", "&quot;") + END_ENTRY);
      }
      theXMLFileList.write(END_FILELIST);
    } catch (IOException ex) {
      ex.printStackTrace();
      System.exit(-1);
    }

    Source input = new StreamSource(
        new CharArrayReader(theXMLFileList.toCharArray()));
    // The direct transform result is kept in memory and is not used by this class.
    Result output = new StreamResult(new ByteArrayOutputStream());
    Core guts = new Core(input, output
        , isOutputDirSet, theOutputDir
        , isDocTitleSet, theDocTitle, quietMode);


    // cleanup the temp files, if any

    Enumeration e = tempFiles.elements();

    // This runs after Core returns, so the merged files are removed only after the transform has
    // read them.
    while (e.hasMoreElements()) {
      ((File)e.nextElement()).delete();
      }

  }



  /**
   * Normalizes filename arguments passed into this utility
   * to absolute paths using forward slashes.
   * @param fname String
   * @return String
   */
  static String getAbsolutePath(String fname) {
    String result;
    String curDir = System.getProperty("user.dir");

    if (fname.startsWith("/")
        || fname.startsWith("\\")) {
      // For example, "\docs\a.wsdl" with user.dir "C:\work" gives "C:/docs/a.wsdl", and "a.wsdl"
      // with user.dir "/home/u" gives "/home/u/a.wsdl".
      result = (Character.isLetter(curDir.charAt(0))
          && curDir.charAt(1) == ':'
          && curDir.charAt(2) == '\\')
          ? curDir.substring(0, 2) + fname : fname;
    } else {
      // Only a letter, a colon and a backslash count as a drive prefix. A name with one is kept as
      // given.
      result = (fname.length() > 2 && Character.isLetter(fname.charAt(0))
          && fname.charAt(1) == ':'
          && fname.charAt(2) == '\\')
          ? fname
          : curDir + "/" + fname;
    }
    // Backslashes become forward slashes, so every path enters the file list in one form.
    result = result.replace('\\', '/');
    return result;
  }



  /**
    * Uses a file rather than a URL as input.
    * input parameter = a fully qualified file name.
    * returns the (possibly new file) where all the wsdl imports
    * have been merged.
    */
  static String resolveImports(String fname) {
    String result = fname;
    try {

     File oldFile = new File(result);
     URL wsdlLocation = oldFile.toURL();

     WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
     reader.setFeature("javax.wsdl.verbose", false);

     // Recreate the javax.wsdl.Definition
     Document doc = XMLUtils.newDocument(wsdlLocation.toString());
     Definition def = reader.readWSDL(wsdlLocation.toString(), doc);
       // A definition with no name attribute gets a placeholder QName in its target namespace, so
       // the merge and the write see a non-null name.
       if (def.getQName() == null) {
             def.setQName(new QName(def.getTargetNamespace(), "noNameAttrDefined"));
         }
     WSDLMerge.WSDLMerge(def);          // merge all the imports

     // create a tmp dir and file
     File tempDir = new File( System.getProperty("wsdldoc.template.dir")
            + System.getProperty("file.separator")
            + "wsdldtmp");
     // The result of mkdir is ignored, so an existing directory is simply reused.
     tempDir.mkdir();      // just in case it isn't there already
     // createTempFile picks a unique name, so several inputs never overwrite each other's merged
     // output.
     File newFile = File.createTempFile("wsdldoc", ".wsdl"
            , tempDir);

     //and then write the merged def to that file
     WSDLWriter writer = WSDLFactory.newInstance().newWSDLWriter();
     FileWriter out = new FileWriter(newFile);
     writer.writeWSDL(def, out);
     out.close();

     tempFiles.addElement(newFile);  // keep track, will delete at end.

     return newFile.getCanonicalPath();


    } catch (Exception e) {
      // Any failure falls back to the original path, so the file is still listed, only without
      // merged imports.
      e.printStackTrace();
      System.err.println("result = '" + result + "'");
      return result;
    }
  }


  /**
   * Prints the command line usage.
   */
  static void usage() {
    System.err.println(
        "\nUsage: wsdldoc [options] filenames" +
        "\n\t-d <path>\tDestination directory for HTML output" +
        "\n\t-q\t\tRun in quiet mode suppressing console output" +
        "\n\t-s <path>\tSource directory containing WSDL files" +
        "\n\t-t <title>\tTitle; default=\"Generated WSDL Documentation\"" +
        "\n\tNote: wildcards not supported in filenames with -s option.\n"
        );
  }

} // class CmdLine
