package app.file;

import load.Options;
import load.ResourceDecoder;

import engine.Resource;

import java.io.File;

public class FileResourceDecoder implements ResourceDecoder<File, File> {
    @Override
    public boolean handles(File source, Options options) {
        // Accepts every File source. The size and options are ignored here and in decode.
        return true;
    }

    @Override
    public Resource<File> decode(File source, int width, int height, Options options) {
        return new DrugContract(source);
    }
}
