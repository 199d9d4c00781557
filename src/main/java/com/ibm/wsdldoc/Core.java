package com.ibm.wsdldoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamSource;

/**
 * Title: Core is the heart of wsdldoc, where the
 * source XML document and associated XSLT stylesheet(s)
 * are used to generate HTML output.
 * Description: Tool to generate HTML output from
 * WSDL files.
 */

public class Core {

                /**
                 * Only MAIN_STYLESHEET is used here. The file-list constants mirror those in the
                 * two front ends.
                 */
                static final String MAIN_STYLESHEET = "wsdl2html.xsl";
                static final String XML_DECL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
                static final String FILELIST = "<wsdlfilelist>\n";
                static final String END_FILELIST = "</wsdlfilelist>\n";
                static final String ENTRY = "  <entry filename=\"";
                static final String END_ENTRY = "\"/>\n";

  /**
   * Constructor
   * CmdLine and PassString pass a Source object holding the XML file
   * list to transform, and a Result object receiving the
   * transformation output.
   * @param input Source
   * @param output Result
   * @param quietMode true to suppress console output
   */
  public Core(Source input, Result output, boolean isOutputDirSet,
              String theOutputDir, boolean isDocTitleSet,
              String theDocTitle, boolean quietMode
              ) {

    TransformerFactory tFactory = null;
    Templates cachedXSLT = null;
    Transformer xformer = null;
    Source xsltStyleSheet = null;
    String theSourceDir = null;
    ArrayList theWSDLFiles = new ArrayList();
    boolean isSourceDirSet = false;

//=================================================================
    // Get the javax.xml.transform.TransformerFactory used in this loader.
    //===
    // Next, read in the the stylesheet.
    //   The path for it is the directory given by the
    //   wsdldoc.template.dir system property.
    //===
    // Finally, call TransformerFactory.newTemplates() and
    //   newTransformer() to get a javax.xml.transform.Transformer.
    //===
    //   A javax.xml.transform.Transformer is the processor for a transformation
    //   operation. The process of transformation adapts the content of an XML
    //   document to a new presentation.
    //===

  ArrayList theExceptionList = new ArrayList();


    // Exit codes tell the failing step apart: 1 for the factory, 2 for the stylesheet, 3 for
    // transformer setup, 4 for the image directory and 5 for a file copy.
    try {
      tFactory = TransformerFactory.newInstance();
      tFactory.setErrorListener(new QuietModeErrorHandler(quietMode));
    } catch (TransformerFactoryConfigurationError ex) {
      System.err.println("TransformerFactory.newInstance() FAILED.");
      ex.printStackTrace();
      System.exit(1);
    }

    try {
      // The stylesheet must be wsdl2html.xsl inside the directory named by the
      // wsdldoc.template.dir system property.
      String tdir = System.getProperty("wsdldoc.template.dir");
      xsltStyleSheet = new StreamSource(
          new File(tdir +
                  File.separator + MAIN_STYLESHEET)
          );

      cachedXSLT = tFactory.newTemplates(xsltStyleSheet);
    } catch (java.lang.NullPointerException ex) {
      System.err.println("new StreamSource(" + MAIN_STYLESHEET +
                         ") FAILED.");
      ex.printStackTrace();
      System.exit(2);
    } catch (TransformerConfigurationException ex) {
      System.err.println("TransformerFactory.newTemplates() FAILED.");
      ex.printStackTrace();
      System.exit(2);
    }


		// Set up the transformer, passing the output directory and
    // document title as parameters.
    try {
      xformer = cachedXSLT.newTransformer();

      // Establish an error handler for this xformer.
      WSDLDocErrorHandler eh = new WSDLDocErrorHandler(quietMode);
      xformer.setErrorListener(eh);
      // outputDir must end with a separator because copyImagesToOutput appends "images" to it
      // directly. Both front ends and the default below add "/".
      if (isOutputDirSet) {
        xformer.setParameter("outputDir", theOutputDir);
		copyImagesToOutput(theOutputDir);
        } else {
        String theCurDir = System.getProperty("user.dir") + "/";
        xformer.setParameter("outputDir", theCurDir);
		copyImagesToOutput(theCurDir);
      }
      if (isDocTitleSet) {
        xformer.setParameter("docTitle", theDocTitle);
      } else {
        xformer.setParameter("docTitle", "Generated WSDL Documentation");
      }
    } catch (TransformerConfigurationException ex) {
        System.err.println("compiledXSL.newTransformer() FAILED.");
        ex.printStackTrace();
        System.exit(3);
    }

    try {
      // The whole run happens inside this constructor, and it performs exactly one transform.
      xformer.transform(input, output);
    } catch (TransformerException ex) {
      theExceptionList.add(ex);
    }

    // The list holds at most one entry, since only one transform runs.
    if (theExceptionList.size() > 0) {
      System.err.println("Number of exceptions encountered: " + theExceptionList.size());
      Exception ex = (Exception)theExceptionList.get(theExceptionList.size() - 1);
      ex.printStackTrace();
    }
  }

 /**
   * copyImagesToOutput - copies the images from the template
   * directory into an images folder under the outputdir,
   * only when that folder has to be created.
   */

  static void copyImagesToOutput(String outputdir) {

    File odir = new File(outputdir + "images");

    try {
      // get the name of the default templatedir

      String theTemplateDir = System.getProperty("wsdldoc.template.dir") + File.separator;

      File idir = new File(theTemplateDir + "images");

      // mkdirs returns true only when it created the folder, so images are copied only into a
      // fresh output. An existing images folder is left as it is.
      if (odir.mkdirs()) {  //  create the output images dir

        // list returns null when the template images folder is missing. The exception that follows
        // is caught below and ends the run with status 4.
        String [] theGifs = idir.list(); //  the names of the image files
        for (int i=0; i<theGifs.length; i++) {

          copyFile (idir + File.separator + theGifs[i], odir + File.separator + theGifs[i]);
        }  // for i
      }

    } catch (Exception ex) {
      System.err.println("Image file copy FAILED.");
      ex.printStackTrace();
      System.exit(4);
    }
  }

  static void copyFile (String fin, String fout) {

     try {

       FileInputStream fis = new FileInputStream(fin);
       FileOutputStream fos = new FileOutputStream(fout);

       // Only the i bytes actually read are written, so the last partial block is copied exactly.
       byte[] buf = new byte[1024];
       int i = 0;
       while ((i = fis.read(buf)) != -1) {
         fos.write(buf, 0, i);
       }
       fis.close();
       fos.close();
     } catch (Exception ex) {
       System.err.println("Image file copy FAILED.");
       ex.printStackTrace();
       System.exit(5);
     }

    }

} // class Core
