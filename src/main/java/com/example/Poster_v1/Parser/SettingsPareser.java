/*
 * Loads settings.xml from the app's assets with a SAX parser and puts its contents into the
 * Constants singleton. loadSettings feeds the stream to this handler. startElement starts a fresh
 * text buffer for each element and adds Font objects for font elements. characters fills that
 * buffer. endElement stores the buffered text under the element's local name.
 */
package com.example.Poster_v1.Parser;

import android.content.Context;

import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Helper.Font;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class SettingsPareser extends DefaultHandler {
    Context context;
    StringBuffer currentValue = null;


    public SettingsPareser(Context context){
        this.context = context;
    }

    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException {
        // The buffer is replaced at every start tag, so a parent keeps only the text after its
        // last child: <a>x<b>y</b>z</a> stores b as "y" and a as "z".
        this.currentValue =new StringBuffer();
        int len = attributes.getLength();
        ArrayList<Map<String, String>> fonts = new ArrayList<Map<String, String>>();


        if(!localName.equals("figures")) {
            if(localName.equals("font")) {
                // "name" must come before "file" so the font gets its name
                String name = "";
                for(int nIndex = 0; nIndex < len; nIndex++) {
                    String strName = attributes.getQName(nIndex);
                    if(strName.equals("name")){
                        name = attributes.getValue(nIndex);
                    }
                    else if(strName.equals("file")){
                        // Each file attribute adds one Font, using the name read so far; a file
                        // seen before any name gets "".
                        String file = attributes.getValue(nIndex);
                        Font font = new Font(name, file);
                        Constants.getInstance().getFonts().add(font);
                    }
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if(!localName.equals("settings")){
            // Every element except the settings root is stored, including font and figures, whose
            // text is usually empty.
            Constants.getInstance().putValue(localName, this.currentValue.toString());
        }

    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may deliver an element's text in several chunks, so they are appended rather
        // than assigned.
        currentValue.append(ch, start, length);
    }



    public void loadSettings() throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        // ParserAdapter turns the SAX1 parser's events into SAX2 calls on this handler.
        ParserAdapter parser = new ParserAdapter(saxParser.getParser());
        parser.setContentHandler(this);
        // This instance handles its own events, so parsed values go straight into the Constants
        // singleton.
        // The asset stream is closed when the parse ends, also when it fails.
        try (InputStream in = context.getResources().getAssets().open("settings.xml")) {
            InputSource inputSource = new InputSource(in);
            inputSource.setEncoding("UTF-8");
            parser.parse(inputSource);
        }

    }
}
