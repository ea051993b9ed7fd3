"""Grows left-out.txt until the build compiles: builds, puts every file with a compile error on the
list with its first errors as the reason, and builds again. Run it after taking files off the list
to see which of them still fail. Usage: python3 tools/left_out.py [rounds]"""
import re
import subprocess
import sys
from collections import OrderedDict

LIST = 'left-out.txt'
ERROR = re.compile(r'\[ERROR\] (?:file://)?/\S*/android/target/src/(\S+?\.(?:kt|java))(?::\s*\(\d+, \d+\)|:\[\d+,\d+\]|:\d+:\d+)\s*(.*)')


def read_list():
    entries, reason = OrderedDict(), ''
    for line in open(LIST, encoding='utf-8'):
        line = line.rstrip('\n')
        if line.startswith('# '):
            reason = line[2:]
        elif line.strip() and not line.startswith('#'):
            entries[line.strip()] = reason
    return entries


def write_list(entries):
    with open(LIST, 'w', encoding='utf-8') as f:
        f.write('# Files of src/main/java that the build leaves out, each after its reason (see README).\n')
        for path, reason in entries.items():
            f.write(f'# {reason}\n{path}\n')


def main():
    rounds = int(sys.argv[1]) if len(sys.argv) > 1 else 20
    for _ in range(rounds):
        run = subprocess.run(['mvn', '-B', '-q', '-o', 'compile'], capture_output=True, text=True)
        errors = OrderedDict()
        for match in ERROR.finditer(run.stdout):
            message = re.sub(r'\x1b\[[0-9;]*m', '', match.group(2)).strip()
            errors.setdefault(match.group(1), [])
            if message not in errors[match.group(1)] and len(errors[match.group(1)]) < 2:
                errors[match.group(1)].append(message)
        if not errors:
            print('compiles' if run.returncode == 0 else run.stdout[-3000:])
            return
        entries = read_list()
        for path, messages in errors.items():
            entries[path] = '; '.join(messages)[:200]
        write_list(entries)
        print(f'{len(errors)} more left out, {len(entries)} in all')


if __name__ == '__main__':
    main()
